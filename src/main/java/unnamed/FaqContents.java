/*
 * Parallel lists filled by FaqParser: entry i of questions pairs with entry i of answers.
 */
package unnamed;

import java.util.ArrayList;

public final class FaqContents {

    public FaqContents() {
        questions = new ArrayList();
        answers = new ArrayList();
    }

    public ArrayList questions;
    public ArrayList answers;
}
