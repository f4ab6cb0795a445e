package com.welmenix.bocop.pension.bean;

/**
 * 自定义问题
 */
public class QuestionInfo {
    /**
     * Plain holder for one custom question and its answer.
     */
    public String question;     // 问题
    public String answer;       // 答案
}
