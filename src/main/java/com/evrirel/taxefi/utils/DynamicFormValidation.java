/*
 * Checks a map of entered form values against ServiceField rules in list order. It shows a short
 * Toast and returns false at the first failure, or returns true when every rule passes. A field
 * whose value is not "0" must have its slug in the map. If that field also has a non-empty
 * pattern, the entry's toString must match the pattern as a full-string regex. A field whose file
 * count is not "0" needs file keys derived from its slug.
 */
package com.evrirel.taxefi.utils;

import android.content.Context;
import android.widget.Toast;

import com.evrirel.taxefi.model.response.ServiceField;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicFormValidation {

    Context context;

    public DynamicFormValidation(Context context){
        this.context = context;
    }

    public boolean validateForm(Map<String, Object> formValues, List<ServiceField> fieldList) {
        for (ServiceField serviceField : fieldList) {
            if (!serviceField.getValue().equals("0")) {
                // The pattern is compiled before the emptiness check; an empty pattern compiles
                // without error and is then skipped.
                Pattern pattern = Pattern.compile(serviceField.getPattern());

                if (!formValues.containsKey(serviceField.getSlug())) {
                    Toast.makeText(context, serviceField.getDisplayName() + " is required...!!", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (!serviceField.getPattern().isEmpty()) {
                        Matcher matcher = pattern.matcher(formValues.get(serviceField.getSlug()).toString());
                        if (!matcher.matches()) {
                            Toast.makeText(context, "Enter valid " + serviceField.getDisplayName(), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            }
            if (!serviceField.getFile().equals("0")) {
                // getFile must be a decimal integer string, or parseInt throws
                // NumberFormatException instead of the method returning false. A count of 1 needs
                // the single key slug-file.
                if (Integer.parseInt(serviceField.getFile()) == 1) {
                    if (!formValues.containsKey(serviceField.getSlug() + "-file")) {
                        Toast.makeText(context, serviceField.getDisplayName() + " file is required...!!", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    // For counts above 1, the keys are numbered from 1: a count of 3 for slug doc
                    // requires doc-file-1, doc-file-2 and doc-file-3.
                    for (int i = 0; i < Integer.parseInt(serviceField.getFile()); i++) {
                        if (!formValues.containsKey(serviceField.getSlug() + "-file-" + (i + 1))) {
                            Toast.makeText(context, serviceField.getDisplayName() + " file is required...!!", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

}
