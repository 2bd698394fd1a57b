/*
 * Holds one image's id and paths in public fields, with selection off by default.
 */
package com.android.cheyou.bean;

import java.io.Serializable;

//图片实体类
public class ImageItem implements Serializable {
	public String imageId;  //图片的ID
	public String thumbnailPath;  //缩略图路径
	public String imagePath;  //原始路径
	public boolean isSelected = false;
}
