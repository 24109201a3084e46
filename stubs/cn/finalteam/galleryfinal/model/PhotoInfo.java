// Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal.model): one picked photo.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {
	private String photoPath;

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
