/*
 * Orders project subcategories by their order field, so sorted lists run from lowest to highest.
 */
package com.zenredor.utils.comparators;

import com.zenredor.model.ProjectSubcategoryModel;

import java.util.Comparator;

public class ProjectSubcategoryComparator implements Comparator<ProjectSubcategoryModel> {
    @Override
    public int compare(ProjectSubcategoryModel projectSubcategoryModel, ProjectSubcategoryModel other) {
        // Orders 7 and 3 give 4, placing the second subcategory first.
        return projectSubcategoryModel.order - other.order;
    }
}
