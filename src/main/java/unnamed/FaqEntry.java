/*
 * A question and answer pair; FaqParser uses it only when isComplete finds both non-null.
 */
package unnamed;

public final class FaqEntry {

    public FaqEntry(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String question;
    public String answer;

    public final boolean isComplete() {
        return question != null && answer != null;
    }
}
