/*
 * Builds a project's status label and edits the answers held in a ProjectDTO, where each
 * ProjectAnswerDTO pairs a questionId with its chosen ProjectOptionDTOs. removeAnswer drops the
 * first answer for a question, and getProjectOptionDTO returns the first matching option.
 * removeProjectOptionDTO removes one matching option from each answer that has the question id.
 */
package com.zenredor.utils;

import android.text.format.DateUtils;

import com.zenredor.model.ProjectDetailsModel;
import com.zenredor.model.dto.ProjectAnswerDTO;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.model.dto.ProjectOptionDTO;

import java.util.Date;

public class ProjectUtils {

    /**
     * Deleted and assigned projects return fixed Italian labels. Every other status uses the
     * deadline, which must not be null there even when expired.
     */
    public static String getStatus(int status, boolean isExpired, Date deadline) {
        String deadlineMessage;

        switch (status) {
            case ProjectDetailsModel.PROJECT_DELETED:
                return "Eliminato";
            case ProjectDetailsModel.PROJECT_ASSIGNED:
                return "Assegnato";
            default:
                // The relative text follows the device locale and is built even when the project
                // is expired. On an English device, a deadline two hours away gives "Scade in 2
                // hours".
                CharSequence deadlineString = DateUtils.getRelativeTimeSpanString(deadline.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                if (isExpired) {
                    deadlineMessage = "Scaduto";
                } else {
                    deadlineMessage = String.format("Scade %s", deadlineString.toString().toLowerCase());
                }
                return deadlineMessage;
        }
    }

    /**
     * Removing by index and then breaking at once ends the for-each loop before it can touch the
     * changed list. If nothing matches, the list is unchanged.
     */
    public static void removeAnswer(ProjectDTO data, int question) {
        int index = 0;
        for (ProjectAnswerDTO answerDTO : data.answers) {
            if (answerDTO.questionId == question) {
                data.answers.remove(index);
                break;
            }
            index++;
        }
    }

    /**
     * data.answers.get(index) is the same element as answerDTO. Returns null when no answer holds
     * the option.
     */
    public static ProjectOptionDTO getProjectOptionDTO(ProjectDTO data, int question, int option) {
        int index = 0;
        for (ProjectAnswerDTO answerDTO : data.answers) {
            if (answerDTO.questionId == question) {
                for (ProjectOptionDTO optionDTO : data.answers.get(index).options) {
                    if (optionDTO.optionId == option) {
                        return optionDTO;
                    }
                }
            }
            index++;
        }
        return null;
    }

    public static void removeProjectOptionDTO(ProjectDTO data, int question, int option) {
        if (!data.answers.isEmpty()) {
            for (ProjectAnswerDTO answerDTO : data.answers) {
                if (answerDTO.questionId == question) {
                    for (ProjectOptionDTO optionDTO : answerDTO.options) {
                        if (optionDTO.optionId == option) {
                            // Removing during the for-each works only because break follows at
                            // once; without it, the next step of the loop would throw.
                            answerDTO.options.remove(optionDTO);
                            break;
                        }
                    }
                }
            }
        }
    }
}
