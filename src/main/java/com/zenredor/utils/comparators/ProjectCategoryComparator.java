/*
 * Orders project categories by their order field, lowest first, for sorting.
 */
package com.zenredor.utils.comparators;

import com.zenredor.model.ProjectCategoryModel;

import java.util.Comparator;

public class ProjectCategoryComparator implements Comparator<ProjectCategoryModel> {
    

    @Override
    public int compare(ProjectCategoryModel projectCategoryModel, ProjectCategoryModel other) {
        // Orders 2 and 5 give -3, so the first sorts ahead; equal orders give 0.
        return projectCategoryModel.order - other.order;
    }
}
