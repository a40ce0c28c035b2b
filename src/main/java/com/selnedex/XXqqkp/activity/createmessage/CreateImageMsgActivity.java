package com.selnedex.XXqqkp.activity.createmessage;

import com.selnedex.XXqqkp.activity.imagecontent.ImageContentActivity;

/**
 * The image messages of the chat bridge; the sending code stands in ImageContentActivity.
 */
public class CreateImageMsgActivity extends ImageContentActivity {
}
