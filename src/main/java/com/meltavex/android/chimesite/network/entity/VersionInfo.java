/*
 * Carries version data that Gson reads from the keys type, version, content and title; Lombok
 * makes it read-only with getters, value equality and toString.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 版本信息
 */
@Getter
@EqualsAndHashCode
@ToString
public class VersionInfo {

    @SerializedName("type")
    private int type;

    @SerializedName("version")
    private String version;

    @SerializedName("content")
    private String content;

    @SerializedName("title")
    private String title;

}
