/*
 * Holds one image string, set only by the constructor and never changed.
 */
package com.renmetro.networks.model;

public class Sildermodel {
    String image;

    public Sildermodel(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
