/*
 * Checks DynamicFormValidation.validateForm against field lists parsed from JSON. Each call builds
 * a fresh validator on the Robolectric application. A failure returns false and shows a toast,
 * which the tests read back. The answers map is filled step by step, and each step clears one
 * failure, so the toast names the first rule still broken in field order.
 */
package com.evrirel.taxefi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.evrirel.taxefi.model.response.ServiceField;
import com.evrirel.taxefi.utils.DynamicFormValidation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The documents form's rules: required answers, patterns and the number of attached files. */
public class DynamicFormValidationTest extends AppTest {

    /**
     * Gives the file keys a non-null value; the tests rely only on which keys are present.
     */
    static final Uri PICKED = Uri.parse("content://picker/1");

    @Test
    public void requiredAnswersMustMatchTheirPattern() {
        // value '1' marks an answer as required and '0' as not asked for. pattern is a regular
        // expression the answer must match, and file is the number of file slots.
        List<ServiceField> fields = fields("[{slug: pan, display_name: PAN, value: '1', pattern: '^[A-Z]{5}[0-9]{4}[A-Z]$', file: '0'},"
                + "{slug: remarks, display_name: Remarks, value: '1', pattern: '', file: '0'},"
                + "{slug: notes, display_name: Notes, value: '0', pattern: '^x$', file: '0'}]");
        Map<String, Object> answers = new HashMap<>();
        assertFalse(validate(answers, fields));
        assertEquals("PAN is required...!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // only the first failure is shown

        // The lower-case PAN fails the pattern, so matching keeps case.
        answers.put("pan", "abcde1234f");
        assertFalse(validate(answers, fields));
        assertEquals("Enter valid PAN", ShadowToast.getTextOfLatestToast());

        answers.put("pan", "ABCDE1234F");
        assertFalse(validate(answers, fields));
        assertEquals("Remarks is required...!!", ShadowToast.getTextOfLatestToast());

        answers.put("remarks", "any text"); // an empty pattern accepts anything; "notes" is not asked for
        assertTrue(validate(answers, fields));
    }

    @Test
    public void fileCountsNeedOneKeyPerSlot() {
        List<ServiceField> fields = fields("[{slug: photo, display_name: Photo, value: '0', pattern: '', file: '1'},"
                + "{slug: challan, display_name: Challan, value: '0', pattern: '', file: '3'}]");
        Map<String, Object> answers = new HashMap<>();
        answers.put("photo-file-1", PICKED); // one slot is keyed "photo-file"
        answers.put("challan-file-1", PICKED);
        answers.put("challan-file-2", PICKED);
        // photo has one slot, so "photo-file-1" is not its key and the first failure is Photo's
        // file.
        assertFalse(validate(answers, fields));
        assertEquals("Photo file is required...!!", ShadowToast.getTextOfLatestToast());

        answers.put("photo-file", PICKED);
        assertFalse(validate(answers, fields)); // the third slot is still empty
        assertEquals("Challan file is required...!!", ShadowToast.getTextOfLatestToast());

        answers.put("challan-file-3", PICKED);
        // All three challan slots now hold a value, so the form passes.
        assertTrue(validate(answers, fields));
    }

    /**
     * Gson parses a String leniently, which accepts the unquoted names and single-quoted values
     * used in these field lists.
     */
    private static List<ServiceField> fields(String json) {
        return new Gson().fromJson(json, new TypeToken<List<ServiceField>>() { }.getType());
    }

    private static boolean validate(Map<String, Object> answers, List<ServiceField> fields) {
        // A new validator is made for each call, so no state carries between validations.
        return new DynamicFormValidation(RuntimeEnvironment.getApplication()).validateForm(answers, fields);
    }
}
