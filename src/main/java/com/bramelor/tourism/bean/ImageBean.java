/*
 * Extends the picker library's ImageItem with the picture fields pic, pic_url and is_cover, plus
 * the View that shows the image.
 */
package com.bramelor.tourism.bean;

import android.view.View;

import com.solvevex.multiphotopicker.model.ImageItem;

public class ImageBean extends ImageItem {
    private String pic;
    private int is_cover;
    private String pic_url;
    private View imageView;


    //新增的图片
    public ImageBean(String path) {
        // Sets only pic_url; pic stays null and is_cover 0.
        pic_url = path;
    }

    public ImageBean() {
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getIs_cover() {
        return is_cover;
    }

    public void setIs_cover(int is_cover) {
        this.is_cover = is_cover;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public View getImageView() {
        return imageView;
    }

    public void setImageView(View imageView) {
        this.imageView = imageView;
    }

    @Override
    public String toString() {
        // Prints pic_url and the view's own toString, which shows which view the image is bound
        // to; pic and is_cover are left out.
        return "ImageBean{" +
                "pic_url='" + pic_url + '\'' +
                ", imageView=" + imageView +
                '}';
    }
}
