package com.renmetro.networks.model;

/**
 * A member added by another member: name and image file name.
 */
public class MemberModel {
    /**
     * Both fields stay null until their setters run.
     */
    String name, image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
