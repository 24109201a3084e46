// Stand-in for the qd video recorder's review-mode preview screen (com.qd.recorder): plays the video given as "path".
package com.qd.recorder;

public class FFmpegPreviewActivity_new extends FFmpegPreviewActivity {
}
