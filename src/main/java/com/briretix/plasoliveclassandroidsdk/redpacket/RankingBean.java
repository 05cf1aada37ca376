package com.briretix.plasoliveclassandroidsdk.redpacket;

/**
 * One line of a red-packet rain's ranking: who caught how many points.
 */
public class RankingBean {
    public int score;
    public String loginName;
}
