/*
 * Keeps a separate SQLite file of twelve English and twelve Spanish-language quiz questions, in
 * tables quest and quest_esp, built with the same schema and seeded the same way as the other quiz
 * helpers. onCreate, run by SQLiteOpenHelper when the file does not exist yet, creates both tables
 * and inserts the seed rows through the public add methods, which write through the shared dbase
 * field. The two readers reopen the database, replace that field and return the rows as Question
 * objects.
 */
package com.prinetor.mli;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class QuizHelper extends SQLiteOpenHelper {
    /**
     * While this stays at 1, onUpgrade never runs; raising it is what replaces the seed rows on
     * devices that already have this file.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "mli_questions";
    private static final String TABLE_QUEST = "quest";
    private static final String TABLE_QUEST_ESP = "quest_esp";
    /**
     * Never written by the add methods; with AUTOINCREMENT, SQLite gives each new row an id above
     * any earlier one in the table, so the seed rows get 1 to 12.
     */
    private static final String KEY_ID = "qid";
    private static final String KEY_QUES = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_OPTA = "opta";
    private static final String KEY_OPTB = "optb";
    private static final String KEY_OPTC = "optc";
    /**
     * The add methods insert through this handle, so it must be set first, by onCreate or by a
     * reader; left null, an add call throws NullPointerException.
     */
    private SQLiteDatabase dbase;

    public QuizHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Assigned before the seed methods run because addQuestion(Question) and
        // addQuestionESP(Question) insert through dbase and would otherwise find it null.
        dbase=db;
        // Readers fetch fields by index in this order, so qid is 0 and optc is 5; a schema change
        // here must be mirrored in both readers.
        String sql="CREATE TABLE IF NOT EXISTS "+TABLE_QUEST+" ( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_QUES+" TEXT, "+KEY_ANSWER+" TEXT, "+KEY_OPTA+" TEXT, "+KEY_OPTB+" TEXT, "+KEY_OPTC+" TEXT)";
        db.execSQL(sql);
        String sql2="CREATE TABLE IF NOT EXISTS "+TABLE_QUEST_ESP+" ( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_QUES+" TEXT, "+KEY_ANSWER+" TEXT, "+KEY_OPTA+" TEXT, "+KEY_OPTB+" TEXT, "+KEY_OPTC+" TEXT)";
        db.execSQL(sql2);
        // Runs inside onCreate, so these inserts belong to the database's creation and happen once
        // per new or rebuilt file.
        addQuestion();
        addQuestionESP();
    }

    /**
     * Twelve English rows; every call passes the question text, then "yes", "no", "idk", then
     * "yes" or "no". The last arguments read yes, yes, yes, no, yes, no, yes, no, yes, yes, no,
     * no, and the quest_esp seed repeats that exact run.
     */
    private void addQuestion()
    {
        Question q1=new Question("She/He smile and tries to impress you sometimes when is near from you?",
                "yes","no","idk","yes");
        this.addQuestion(q1);
        Question q2=new Question("She/He invites you to go away from home or at least answers your invitations, accepting it all times?",
                "yes", "no", "idk","yes");
        this.addQuestion(q2);
        Question q3=new Question("In a simple date, did you notice if he/she stands more nervous than a normal?",
                "yes", "no", "idk","yes");
        this.addQuestion(q3);
        Question q4=new Question("She/He talks with your friends or other people, trying to give you less importance?",
                "yes", "no", "idk","no");
        this.addQuestion(q4);
        Question q5=new Question("She/He try to give you any kind of jealous?",
                "yes","no","idk","yes");
        this.addQuestion(q5);
        Question q6=new Question("She/He tries to disturb you at all the time or laugh at you each the time?",
                "yes", "no", "idk","no");
        this.addQuestion(q6);
        Question q7=new Question("She/He asks you often, who is chatting with you or who called you to your phone?",
                "yes", "no", "idk","yes");
        this.addQuestion(q7);
        Question q8=new Question("She/He seduces you one day and we could say the next day treat you different?",
                "yes","no","idk","no");
        this.addQuestion(q8);
        Question q9=new Question("When you are with his friends, did you notice, that they smile or made some kind of gesture to you?",
                "yes", "no", "idk","yes");
        this.addQuestion(q9);
        Question q10=new Question("She/He calls you or chat with you by whatsapp, let's say 1 - 3 times week?",
                "yes","no","idk","yes");
        this.addQuestion(q10);
        Question q11=new Question("She / He prefers go to any party or to any other activity with friends instead of you?",
                "yes", "no", "idk","no");
        this.addQuestion(q11);
        Question q12=new Question("Each time that you can see that special person, is thanks to any kind of activity from common friends? Like: a meeting to see a movie or a meeting to discuss any social activity?",
                "yes", "no", "idk","no");
        this.addQuestion(q12);
    }

    /**
     * Twelve Spanish-language rows with the same argument layout and the same last-argument run as
     * the English seed, so the two tables have equal row counts.
     */
    private void addQuestionESP()
    {
        Question q1=new Question("El ó Ella sonrie y trata de impresionarte cuando esta contigo?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q1);
        Question q2=new Question("El ó Ella te invita a salir ó responde tus invitaciones aceptándotelas?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q2);
        Question q3=new Question("En una simple cita tu notas que el o ella te mira directamente a tus ojos y cambia la mirada con una sonrisa de repente?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q3);
        Question q4=new Question("El ó Ella intereactúa con tus amigos o conocidos tratando de darte menos importancia?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q4);
        Question q5=new Question("Trata de darte celos?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q5);
        Question q6=new Question("El ó Ella trata de molestarte o reirse de ti casi todo el tiempo?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q6);
        Question q7=new Question("Te pregunta o muestra interés con quien chateabas o hablabas por teléfono?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q7);
        Question q8=new Question("El o Ella te trata bien o te seduce un día y digamoslo así, al otro te trata totalmente diferente?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q8);
        Question q9=new Question("Cuando estas con sus amigos/as y notas que te miran y se rien o hacen algun tipo de gestos hacia tí?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q9);
        Question q10=new Question("El ó Ella te habla amenudo? digamos por whatsapp ó una llamada telefónica? digamos de 1 a 3 veces por semana?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q10);
        Question q11=new Question("El ó Ella prefiere pasar mas tiempo y hacer actividades con sus amistades que contigo?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q11);
        Question q12=new Question("Las veces que vés a esa persona, es tan solo por casualidad? ó por algun tipo de reunion ó actividad que ustedes tengan gracias a amigos en común?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q12);
    }

    /**
     * Ignores oldV and newV: it drops both tables, losing seeded and later-added rows alike, then
     * calls onCreate to rebuild and reseed them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldV,int newV)
    {
        String DROP_QUESTION_TABLE="DROP TABLE IF EXISTS "+TABLE_QUEST;
        db.execSQL(DROP_QUESTION_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUEST_ESP);
        onCreate(db);
    }

    // Adding new question
    public void addQuestion(Question quest)
    {
        // qid is not put, so SQLite assigns it; an id already set on the Question has no effect on
        // the stored row.
        ContentValues values=new ContentValues();
        values.put(KEY_QUES,quest.getQUESTION());
        values.put(KEY_ANSWER,quest.getANSWER());
        values.put(KEY_OPTA,quest.getOPTA());
        values.put(KEY_OPTB,quest.getOPTB());
        values.put(KEY_OPTC,quest.getOPTC());
        // Inserting Row
        dbase.insert(TABLE_QUEST, null, values);
    }

    /**
     * Mirror of addQuestion(Question) for quest_esp, with the same need for dbase to be set.
     */
    public void addQuestionESP(Question quest_esp)
    {
        ContentValues values=new ContentValues();
        values.put(KEY_QUES,quest_esp.getQUESTION());
        values.put(KEY_ANSWER,quest_esp.getANSWER());
        values.put(KEY_OPTA,quest_esp.getOPTA());
        values.put(KEY_OPTB,quest_esp.getOPTB());
        values.put(KEY_OPTC,quest_esp.getOPTC());
        // Inserting Row
        dbase.insert(TABLE_QUEST_ESP, null, values);
    }

    /**
     * Returns an empty list when quest has no rows, because moveToFirst then returns false. On a
     * new install the getReadableDatabase call inside creates and seeds the file first, so the
     * result holds the twelve seed rows, ids 1 to 12.
     */
    public List<Question> getAllQuestions() {
        List<Question> quesList=new ArrayList<Question>();
        String selectQuery="SELECT  * FROM " + TABLE_QUEST;
        dbase=this.getReadableDatabase();
        Cursor cursor=dbase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Question quest=new Question();
                // Index reads depend on SELECT * keeping the CREATE TABLE column order: 0 qid, 1
                // question, 2 answer, 3 to 5 the options.
                quest.setID(cursor.getInt(0));
                quest.setQUESTION(cursor.getString(1));
                quest.setANSWER(cursor.getString(2));
                quest.setOPTA(cursor.getString(3));
                quest.setOPTB(cursor.getString(4));
                quest.setOPTC(cursor.getString(5));
                quesList.add(quest);
            } while (cursor.moveToNext());
        }
        // Closed before returning; the list keeps only values already read, so it does not depend
        // on the cursor.
        cursor.close();
        return quesList;
    }

    /**
     * Same steps as getAllQuestions against quest_esp; its ids run from 1 independently of quest.
     */
    public List<Question> getAllQuestionsESP() {
        List<Question> quesList=new ArrayList<Question>();
        String selectQuery="SELECT  * FROM " + TABLE_QUEST_ESP;
        dbase=this.getReadableDatabase();
        Cursor cursor=dbase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Question quest=new Question();
                quest.setID(cursor.getInt(0));
                quest.setQUESTION(cursor.getString(1));
                quest.setANSWER(cursor.getString(2));
                quest.setOPTA(cursor.getString(3));
                quest.setOPTB(cursor.getString(4));
                quest.setOPTC(cursor.getString(5));
                quesList.add(quest);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return quesList;
    }
}
