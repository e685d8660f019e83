/*
 * Covers the five quizzes: question screens in both languages, the result screen's mapping from
 * score to text and gauge, the exit dialogs, and matching answers between each quiz's English and
 * Spanish lists. take plays a whole quiz by finding the button whose text equals the current
 * question's answer. The result checks read the ResultActivity started with score and quiztype
 * extras, or open it directly with them. english is called before each screen is opened to choose
 * its language.
 */
package com.prinetor.mli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class QuizTest extends AppTest {

    /**
     * Builds the Quiz extra that selects the quiz, 1 to 5 in these tests.
     */
    private static Intent quiz(int number) {
        return new Intent().putExtra("Quiz", number);
    }

    /** Answers every question, the first `right` of them correctly, and returns the result intent. */
    private static Intent take(QuestionActivity screen, int right) throws Exception {
        // For each question it reads the answer from currentQ and clicks the first button whose
        // correctness matches the wanted outcome: right while answered is below right, wrong after
        // that. For example, right = 4 on a 12-question quiz clicks 4 right buttons and then 8
        // wrong ones.
        for (int answered = 0; answered < screen.nquestions; answered++) {
            String answer = screen.currentQ.getANSWER();
            for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3}) {
                boolean isRight = ((Button) screen.findViewById(id)).getText().toString().equals(answer);
                // This parses as isRight == (answered < right), since < binds tighter than ==.
                if (isRight == answered < right) {
                    click(screen, id);
                    break;
                }
            }
        }
        return started(ResultActivity.class);
    }

    @Test
    public void eachQuizShowsItsQuestionsInTheChosenLanguageAndOpensTheResult() throws Exception {
        List<Question> english = new QuizHelper(org.robolectric.RuntimeEnvironment.getApplication()).getAllQuestions();
        List<Question> spanish = new QuizHelper(org.robolectric.RuntimeEnvironment.getApplication()).getAllQuestionsESP();
        // Question counts indexed by quiz number; index 0 is unused so sizes[number] works
        // directly.
        int[] sizes = {0, 12, 12, 14, 12, 10};
        for (int number = 1; number <= 5; number++) {
            for (boolean inEnglish : new boolean[] {true, false}) {
                english(inEnglish);
                QuestionActivity screen = open(QuestionActivity.class, quiz(number));
                assertEquals((inEnglish ? "Question : 1 / " : "Pregunta : 1 / ") + sizes[number], text(screen, R.id.page));
                // Only quiz 1's first question is compared with QuizHelper's lists. For every
                // quiz, a click must move on to a different question and to page 2.
                if (number == 1) {
                    assertEquals((inEnglish ? english : spanish).get(0).getQUESTION(), text(screen, R.id.txtQuestion));
                }
                String first = text(screen, R.id.txtQuestion);
                click(screen, R.id.button1);
                assertNotEquals(first, text(screen, R.id.txtQuestion));
                assertEquals((inEnglish ? "Question : 2 / " : "Pregunta : 2 / ") + sizes[number], text(screen, R.id.page));
                // A new screen starts the quiz again from question 1, and take plays it with 4
                // right answers. The result carries score 4 and the quiz number, and the quiz
                // screen is finishing.
                screen.finish();
                screen = open(QuestionActivity.class, quiz(number));
                Intent result = take(screen, 4);
                assertEquals(4, result.getIntExtra("score", -1));
                assertEquals(number, result.getIntExtra("quiztype", -1));
                assertTrue(screen.isFinishing());
            }
        }
        // Pins the exact English text of quiz 1's first question, which Signalsquiz also shows.
        assertEquals("She/He smile and tries to impress you sometimes when is near from you?", english.get(0).getQUESTION());
    }

    /**
     * Opens the result screen directly with the extras that QuestionActivity passes.
     */
    private static ResultActivity result(int quiz, int score) {
        return open(ResultActivity.class, new Intent().putExtra("score", score).putExtra("quiztype", quiz));
    }

    @Test
    public void theResultMapsTheScoreOfEachQuizToItsTextAndFeedsTheGauge() {
        english(true);
        // quiz, score, percentage shown, start of the text
        Object[][] cases = {
                {1, 10, "100%", "Congratulations, test results was positive"},
                {1, 7, "70%", "You got it!"},
                {1, 4, "40%", "Seems like you have some chances"},
                {1, 2, "20%", "Seems like your chances to conquer"},
                {2, 12, "15%", "Well, all seems like this person only wants"},
                {2, 8, "35%", "Seems like this person only wants to be your friend"},
                {2, 5, "50%", "All indicates that, this person will be not always"},
                {2, 1, "100%", "Sorry definitely you are in the friendzone"},
                {3, 14, "15%", "Well apparently everything indicates that your partner is cheating"},
                {3, 9, "35%", "Apparently, as a result of the test, your partner is not completely sure"},
                {3, 6, "49%", "According to the indicators of this test, there is a possibility"},
                {3, 4, "80%", "According to the indicators of this test, we believe"},
                {3, 3, "100%", "Honestly, i don't know why"},
                {4, 10, "15%", "Unfortunately the result is negative"},
                {4, 7, "35%", "Apparently, as a result of the test, your partner still depends"},
                {4, 5, "50%", "According to the indicators of this test, your partner is rebellious"},
                {4, 4, "80%", "According to the indicators of this test, it is logical"},
                {4, 0, "100%", "OMG!"},
                {5, 10, "15%", "Well apparently your partner is extremely jealous"},
                {5, 7, "35%", "Apparently, as a result of the test, your partner tends"},
                {5, 6, "49%", "According to the indicators of this test, there is the possibility"},
                {5, 4, "80%", "According to the indicators of this test, your partner is a person"},
                {5, 2, "100%", "Congratulations, your partner is a totally serious"},
        };
        // Each case must match on the percentage label, the opening of the description and the
        // gauge level, read after two idle seconds. For example, quiz 2 with score 8 gives 35%.
        // Quiz 1 rises with the score, while quizzes 2 to 5 fall as the score grows.
        for (Object[] c : cases) {
            ResultActivity screen = result((Integer) c[0], (Integer) c[1]);
            String label = "quiz " + c[0] + ", score " + c[1];
            assertEquals(label, c[2], text(screen, R.id.textResult));
            assertTrue(label, text(screen, R.id.badresult).startsWith((String) c[3]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            BatteryIndicatorGauge gauge = (BatteryIndicatorGauge) screen.findViewById(R.id.thermoYes);
            assertEquals(label, Integer.parseInt(((String) c[2]).replace("%", "")), gauge.level, 0.01);
            assertEquals("DONE", text(screen, R.id.finishquiz));
        }
        // One Spanish case checks the translated text and button label; quiz 2 with score 0 gives
        // 100%.
        english(false);
        ResultActivity spanish = result(2, 0);
        assertEquals("100%", text(spanish, R.id.textResult));
        assertTrue(text(spanish, R.id.badresult).startsWith("Genial, me asombra el resultado"));
        assertEquals("HECHO", text(spanish, R.id.finishquiz));
    }

    @Test
    public void backDuringAQuizAndFinishOnTheResultAskAndYesOpensTheMainScreen() throws Exception {
        english(true);
        QuestionActivity quiz = open(QuestionActivity.class, quiz(5));
        // Back shows a QuizDialog; No only dismisses it and starts no activity.
        quiz.onBackPressed();
        QuizDialog exit = (QuizDialog) dialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you really want to exit ?", text(exit, R.id.custom_dialog));
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        noneStarted();

        english(false);
        ResultActivity result = result(1, 3);
        // On the result screen the finish button opens the same dialog, here in Spanish. Yes
        // starts MainActivity and closes the dialog.
        click(result, R.id.finishquiz);
        exit = (QuizDialog) dialog();
        assertEquals("Deseas cerrar?", text(exit, R.id.custom_dialog));
        assertEquals("Si", text(exit, R.id.btn_yes));
        exit.findViewById(R.id.btn_yes).performClick();
        started(MainActivity.class);
        assertFalse(exit.isShowing());
    }

    @Test
    public void signalsQuizShowsItsQuestionAndBackAsksToExit() {
        // Signalsquiz opens on quiz 1's first question, and its back button shows a QuizDialog.
        Signalsquiz screen = open(Signalsquiz.class);
        assertEquals("She/He smile and tries to impress you sometimes when is near from you?", text(screen, R.id.txtQuestion));
        click(screen, R.id.back);
        assertTrue(dialog() instanceof QuizDialog);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void eachQuizHasOneAnswerKeyInBothLanguages() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The ten lists come in English and Spanish pairs, one pair per quiz, so the loop steps by
        // two. For each pair it compares the sizes and the answers position by position as raw
        // strings, so both languages must use identical answer values.
        List<List<Question>> keys = java.util.Arrays.asList(
                new QuizHelper(app).getAllQuestions(), new QuizHelper(app).getAllQuestionsESP(),
                new QuizFriendZone(app).getAllQuestions(), new QuizFriendZone(app).getAllQuestionsESP(),
                new QuizFidelity(app).getAllQuestions(), new QuizFidelity(app).getAllQuestionsESP(),
                new QuizMamitis(app).getAllQuestions(), new QuizMamitis(app).getAllQuestionsESP(),
                new QuizJealous(app).getAllQuestions(), new QuizJealous(app).getAllQuestionsESP());
        for (int quiz = 0; quiz < keys.size(); quiz += 2) {
            assertEquals(keys.get(quiz).size(), keys.get(quiz + 1).size());
            for (int question = 0; question < keys.get(quiz).size(); question++) {
                // The label numbers quizzes and questions from 1, such as "quiz 3, question 7".
                assertEquals("quiz " + (quiz / 2 + 1) + ", question " + (question + 1),
                        keys.get(quiz).get(question).getANSWER(), keys.get(quiz + 1).get(question).getANSWER());
            }
        }
    }
}
