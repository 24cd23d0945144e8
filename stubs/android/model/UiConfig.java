// Stand-in for the UpdateAppUtils library: the look of the update dialog. A null field keeps the
// dialog's default. This stand-in has one look, so uiType is only kept.
package model;

public class UiConfig {
    public String uiType = "SIMPLE";
    public String cancelBtnText = "暂不更新";
    /** Drawable shown above the title. */
    public Integer updateLogoImgRes;
    /** Background of the update button. */
    public Integer updateBtnBgRes;
    public Integer titleTextColor;
    /** In sp. */
    public Float titleTextSize;
    public Integer contentTextColor;
}
