package com.renreto.frndlocfinder.utils;

import java.io.File;

/**
 * A picture to upload to the image host.
 */
public class Upload {
    public File image;
    public String title;
    public String description;
}
