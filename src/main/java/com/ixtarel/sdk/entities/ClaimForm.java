/*
 * Mutable body of a missing-points claim. The caller fills it through setters and passes it to
 * ApiService.sendClaim. It has no getters, so its fields are read only when the body is
 * serialized.
 */
package com.ixtarel.sdk.entities;

/**
 * A missing-points claim, sent as the JSON body. attachments hold Base64 images.
 */
public class ClaimForm {

    private String name;
    private String subject;
    private String click_uuid;
    private String sub_id;
    private String email;
    private String description;
    /**
     * Stores the caller's array itself, so later changes to that array show up in the body.
     */
    private String[] attachments;

    public void setName(String name) {
        this.name = name;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setClick_uuid(String click_uuid) {
        this.click_uuid = click_uuid;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }
}
