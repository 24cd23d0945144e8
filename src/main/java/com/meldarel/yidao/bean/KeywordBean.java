package com.meldarel.yidao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One word of the search history. userId is the row key, numbered by DBManager.update in the
 * order words were first searched.
 */
@Entity
public class KeywordBean {
    @Id
    private Long userId;
    private String content;

    @Generated
    public KeywordBean(Long userId, String content) {
        this.userId = userId;
        this.content = content;
    }

    @Generated
    public KeywordBean() {
    }

    public Long getUserId() { return this.userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getContent() { return this.content; }
    public void setContent(String content) { this.content = content; }
}
