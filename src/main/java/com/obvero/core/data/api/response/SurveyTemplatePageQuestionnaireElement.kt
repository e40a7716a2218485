/*
 * Models one questionnaire element of a survey template page as read by Gson, with its type,
 * localized title and placeholder, choices and mutable answer state. correctYesNoQuestionElement
 * adds any missing Yes or No choice, and voiceAnswerYesNo then ticks one of them from a spoken
 * answer, so the former should run first or an answer is recognized without marking anything.
 */
package com.obvero.core.data.api.response

import com.obvero.core.helper.VoiceConstant
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SurveyTemplatePageQuestionnaireElement(
    @Expose
    @SerializedName("type")
    val type: QuestionnaireElementType? = null,

    @Expose
    @SerializedName("name")
    val name: String? = null,

    @Expose
    @SerializedName("title")
    val title: TextLocale? = null,

    @Expose
    @SerializedName("placeHolder")
    val placeHolder: TextLocale? = null,

    @Expose
    @SerializedName("isRequired")
    var isRequired: Boolean? = false,

    @Expose
    @SerializedName("choices")
    var choices: ArrayList<ChoiceOption>? = null,

    @Expose
    @SerializedName("isVisible")
    var isVisible: Boolean? = true,

    @Expose
    @SerializedName("userInput")
    var userInput: String? = null,
) {
    fun isMultiChoice(): Boolean {
        return type == QuestionnaireElementType.CHECKBOX
    }

    /**
     * Yes/no questions are recognized only by the element name "21"; the type is not consulted.
     */
    fun isYesNoQuestion(): Boolean {
        return  name == "21"
    }

    // Ensures a yes/no question always offers both a "Yes" and a "No" choice
    fun correctYesNoQuestionElement() {
        if (isYesNoQuestion()) {
            if (choices == null) {
                choices = ArrayList()
            }
            // Choices are matched on their default text exactly and case-sensitively, so an
            // existing "yes" would not count and another choice is appended.
            val yesOption = choices?.find { it.text?.default == "Yes" }
            if (yesOption == null) {
                // The !! cannot fail here because choices was set to a new list just above when it
                // was null.
                choices!!.add(
                    ChoiceOption(
                        value = "$name-$name",
                        text = TextLocale("Yes", "Có")
                    )
                )
            }
            val noOption = choices?.find { it.text?.default == "No" }
            if (noOption == null) {
                choices!!.add(
                    ChoiceOption(
                        value = "$name-no",
                        text = TextLocale("No", "Không")
                    )
                )
            }
        }
    }

    fun voiceAnswerYesNo(answerText: String): Boolean {
        var confirm = false
        val yesOption = choices?.find { it.text?.default == "Yes" }
        val noOption = choices?.find { it.text?.default == "No" }
        // The input is uppercased but not trimmed, so "yes" meets the exact YES comparison while "
        // yes " does not.
        val cleanText = answerText.uppercase()

        // Yes is tested first, so input matching both branches counts as yes; unrecognized input
        // leaves both flags unchanged and returns false.
        if (cleanText == "YES" ||
            VoiceConstant.checkAnswer(cleanText, VoiceConstant.INDEX_TEXT[0]) ||
            VoiceConstant.checkAnswer(cleanText, VoiceConstant.INDEX_NUMBER_TEXT[0])
        ) {
            yesOption?.checked = true
            noOption?.checked = false
            confirm = true
        } else if (cleanText == "NO" ||
            VoiceConstant.checkAnswer(cleanText, VoiceConstant.INDEX_TEXT[1]) ||
            VoiceConstant.checkAnswer(cleanText, VoiceConstant.INDEX_NUMBER_TEXT[1])
        ) {
            yesOption?.checked = false
            noOption?.checked = true
            confirm = true
        }
        return confirm
    }

    fun titleLocale(_language: String?): String? {
        return title?.text(_language)
    }

    fun placeHolderLocale(_language: String?): String? {
        return placeHolder?.text(_language)
    }
}
