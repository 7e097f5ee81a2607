/*
 * Plain holder for three strings, admin, adminimage and comment, each with an unchecked getter and
 * setter. All three stay null until set.
 */
package com.renmetro.networks.model;

public class CommentModel {
    String admin;
    String adminimage;
    String comment;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getAdminimage() {
        return adminimage;
    }

    public void setAdminimage(String adminimage) {
        this.adminimage = adminimage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
