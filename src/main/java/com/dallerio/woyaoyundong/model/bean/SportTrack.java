package com.dallerio.woyaoyundong.model.bean;

/**
 * A check-in of the user's sport track; nothing in it is read yet.
 */
public class SportTrack {
}
