/*
 * Checks that ActionLabels.getInstance returns message text by number, an empty string for message
 * 2, a six-entry label list for list 59, and null for list 0.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ActionLabelsTest {

    @Test
    public void messagesAndLabelListsComeBackWithTheirText() {
        ActionLabels labels = ActionLabels.getInstance();
        assertEquals("\u0628\u0627\u0632\u06af\u0634\u062a", labels.getMessage(7));
        assertEquals("", labels.getMessage(2));

        String[] options = labels.getLabels(59);
        assertEquals(6, options.length);
        assertEquals("\u062c\u0633\u062a\u062c\u0648", options[0]);
        assertNull(labels.getLabels(0));
    }
}
