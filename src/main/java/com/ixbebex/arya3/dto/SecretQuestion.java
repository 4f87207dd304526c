package com.ixbebex.arya3.dto;

/**
 * One security question the user can pick, as listed by the server.
 */
public class SecretQuestion {
    private String questionId;
    private String question;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /** The question's text, as the spinner's drop-down rows show it. */
    @Override
    public String toString() {
        return question;
    }
}
