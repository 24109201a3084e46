package com.br.bravotec.entity;

/**
 * Reply to the real-name data submission; data holds the updated profile.
 */
public class ReallyInfo extends RcodeInfo {
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * The data object of this reply.
	 */
	public static class Data {
		/**
		 * The profile sits one level deeper here than in NickName_Info, under user_profile.
		 */
		private User_profile user_profile;

		public User_profile getUser_profile() {
			return user_profile;
		}
	}
}
