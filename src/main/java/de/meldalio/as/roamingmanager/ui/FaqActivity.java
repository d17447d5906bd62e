/*
 * Shows the FAQ as an expandable list in which each question is a group with its answer as the
 * only child. onStart loads the parsed FAQ and turns its question and answer lists into adapter
 * rows bound by the keys question and answer. When the screen is started through launch, it also
 * expands and selects the last group. Any exception is logged, and the list is then left without a
 * new adapter.
 */
package de.meldalio.as.roamingmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.meldalio.as.roamingmanager.R;
import unnamed.BaseMenuActivity;
import unnamed.FaqGroupExpandListener;
import unnamed.FaqManager;
import unnamed.FaqParser;
import unnamed.GroupedListAdapter;

public class FaqActivity extends BaseMenuActivity {
    public ExpandableListView faqList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSlidingMenu(R.layout.activity_faq);
        showTitleBar(true);
        faqList = findViewById(R.id.expListFaq);
        // The empty header is added here, before onStart sets the adapter, because list views on
        // older platform versions accept headers only before an adapter is set.
        faqList.addHeaderView(new LinearLayout(this));
    }

    @Override
    protected final int getNavigationIndex() {
        return R.id.faq;
    }

    /**
     * Runs on every start, so the adapter is rebuilt from a fresh load each time the screen
     * becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            FaqParser faqParser = FaqManager.getInstance(this).loadFaq();
            final List<Map<String, String>> questionItems =
                    buildQuestionItems(faqParser);
            final List<List<Map<String, String>>> answerItems = buildAnswerItems(faqParser);
            GroupedListAdapter adapter = new GroupedListAdapter(
                    this,
                    questionItems, new String[]{"question"}, new int[]{R.id.txtQuestion},
                    answerItems, new String[]{"answer"}, new int[]{R.id.txtAnswer});
            faqList.setAdapter(adapter);
            faqList.setOnGroupExpandListener(new FaqGroupExpandListener(this, adapter));
            final Bundle extras = getIntent().getExtras();
            // When the parser's single faq is complete it is appended last, so this opens that
            // entry; otherwise the last regular question opens.
            if (extras != null && extras.getBoolean("faq-open-ssd")) {
                faqList.expandGroup(adapter.getGroupCount() - 1);
                faqList.setSelection(adapter.getGroupCount() - 1);
            }
        } catch (Exception e) {
            Log.e("FaqActivity", "onStart: " + e);
        }
    }

    public static void launch(Context context) {
        Intent launchIntent = new Intent(context, FaqActivity.class);
        launchIntent.putExtra("faq-open-ssd", true);
        context.startActivity(launchIntent);
    }

    /**
     * Questions and answers are built in the same order, so group i pairs question i with answer
     * i. Both methods append the extra entry under the same isComplete check, which keeps the two
     * lists the same length. They add to the parser's own lists, not to copies.
     */
    private static List<Map<String, String>> buildQuestionItems(FaqParser faqParser) {
        final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        final ArrayList<String> questions = faqParser.faqLists.questions;
        if (faqParser.faq.isComplete()) {
            questions.add(faqParser.faq.question);
        }
        for (String question : questions) {
            Map<String, String> item = new HashMap<String, String>(1);
            item.put("question", question);
            list.add(item);
        }
        return list;
    }

    /**
     * Each answer is wrapped in a one-element child list, which gives every group exactly one
     * child.
     */
    private static List<List<Map<String, String>>> buildAnswerItems(FaqParser faqParser) {
        final List<List<Map<String, String>>> list = new ArrayList<List<Map<String, String>>>();
        final ArrayList<String> answerTexts = faqParser.faqLists.answers;
        if (faqParser.faq.isComplete()) {
            answerTexts.add(faqParser.faq.answer);
        }
        for (String answer : answerTexts) {
            Map<String, String> answerItem = new HashMap<String, String>(1);
            answerItem.put("answer", answer);
            List<Map<String, String>> answerList = new ArrayList<Map<String, String>>(1);
            answerList.add(answerItem);
            list.add(answerList);
        }
        return list;
    }
}
