/*
 * Holds one FAQ row whose kind is set by whichever setter ran last. Each setter writes its text,
 * switches type to match and returns this so calls can be chained. Fields written by earlier
 * setter calls are not cleared, so type alone tells which fields belong to the current row.
 */
package com.syrorio.ui.faq;

import lombok.Data;

@Data
public class FAQmodel {

    public static enum Type {

        TITLE,

        DESCRIPTION,

        QA,

        LAST
    }

    private Type type;

    private String title;

    private String description;

    private String question;

    private String answer;

    private boolean expand;

    public FAQmodel setTitle(final String title) {
        this.type = Type.TITLE;
        this.title = title;
        return this;
    }

    public FAQmodel setDescription(final String description) {
        this.type = Type.DESCRIPTION;
        this.description = description;
        return this;
    }

    public FAQmodel setQA(final String question, final String answer) {
        this.type = Type.QA;
        this.question = question;
        this.answer = answer;
        return this;
    }

    /**
     * A LAST row stores only answer, while question and title keep whatever they held before.
     */
    public FAQmodel setLast(final String answer) {
        this.type = Type.LAST;
        this.answer = answer;
        return this;
    }
}
