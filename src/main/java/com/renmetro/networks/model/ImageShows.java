/*
 * A mutable holder for one feed entry's twelve String values, filled through setters and read back
 * through getters. Nothing is parsed or checked: counts, ids and the creation time stay as text,
 * and an unset field is null.
 */
package com.renmetro.networks.model;

public class ImageShows {
    /**
     * Package-private, so same-package classes can reach these fields without the accessors. like
     * is text too, so a caller doing arithmetic on it parses it first.
     */
    String image, type, postheading, created_at, post_text, textdata, like, postid, comment, share, memberimage, admin;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPostheading() {
        return postheading;
    }

    public void setPostheading(String postheading) {
        this.postheading = postheading;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPost_text() {
        return post_text;
    }

    public void setPost_text(String post_text) {
        this.post_text = post_text;
    }

    public String getTextdata() {
        return textdata;
    }

    public void setTextdata(String textdata) {
        this.textdata = textdata;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getMemberimage() {
        return memberimage;
    }

    public void setMemberimage(String memberimage) {
        this.memberimage = memberimage;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }
}
