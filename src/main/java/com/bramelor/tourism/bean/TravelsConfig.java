/*
 * Mutable holder for one travels entry: id, name, icon and original picture Strings, an int type
 * and an edit flag. type starts at 0 and edit at false until their setters run, and no value is
 * checked.
 */
package com.bramelor.tourism.bean;

public class TravelsConfig {
    private String travelsId;
    private String travelsName;
    private String travelsIcon;
    private String originalPic;
    /**
     * Any int is accepted; callers that branch on type must handle unexpected values themselves.
     */
    private int type;
    private boolean edit;

    public String getTravelsId() {
        return travelsId;
    }

    public void setTravelsId(String travelsId) {
        this.travelsId = travelsId;
    }

    public String getTravelsName() {
        return travelsName;
    }

    public void setTravelsName(String travelsName) {
        this.travelsName = travelsName;
    }

    public String getTravelsIcon() {
        return travelsIcon;
    }

    public void setTravelsIcon(String travelsIcon) {
        this.travelsIcon = travelsIcon;
    }

    public String getOriginalPic() {
        return originalPic;
    }

    public void setOriginalPic(String originalPic) {
        this.originalPic = originalPic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
