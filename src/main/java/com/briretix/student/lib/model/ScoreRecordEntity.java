package com.briretix.student.lib.model;

/**
 * A score record; no caller reads its content.
 */
public class ScoreRecordEntity {
}
