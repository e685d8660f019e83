/*
 * Holds a third quiz in its own SQLite file: ten English rows in table quest and ten
 * Spanish-language rows in table quest_esp, sharing one six-column schema. SQLiteOpenHelper runs
 * onCreate when the file is first opened, which creates the tables and seeds them by handing
 * Question objects to the public add methods; those insert through the dbase field that onCreate
 * sets. The readers refresh that field, query a table and rebuild Question objects by column
 * index.
 */
package com.prinetor.mli;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class QuizJealous extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing installs, which is how seed
     * edits reach databases created earlier.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "mli_questions_jealous";
    private static final String TABLE_QUEST = "quest";
    private static final String TABLE_QUEST_ESP = "quest_esp";
    /**
     * Not set by inserts; SQLite numbers rows per table, so a new install has ids 1 to 10 in quest
     * and 1 to 10 in quest_esp.
     */
    private static final String KEY_ID = "qid";
    private static final String KEY_QUES = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_OPTA = "opta";
    private static final String KEY_OPTB = "optb";
    private static final String KEY_OPTC = "optc";
    /**
     * Written by onCreate and by each reader, read by the add methods; it is null until one of the
     * writers runs.
     */
    private SQLiteDatabase dbase;

    public QuizJealous(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Must precede addQuestion() and addQuestionESP() below, because their inserts use this
        // field rather than db.
        dbase=db;
        // Column positions fixed here, qid 0 through optc 5, are hard-coded in the readers' cursor
        // calls.
        String sql="CREATE TABLE IF NOT EXISTS "+TABLE_QUEST+" ( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_QUES+" TEXT, "+KEY_ANSWER+" TEXT, "+KEY_OPTA+" TEXT, "+KEY_OPTB+" TEXT, "+KEY_OPTC+" TEXT)";
        db.execSQL(sql);
        String sql2="CREATE TABLE IF NOT EXISTS "+TABLE_QUEST_ESP+" ( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_QUES+" TEXT, "+KEY_ANSWER+" TEXT, "+KEY_OPTA+" TEXT, "+KEY_OPTB+" TEXT, "+KEY_OPTC+" TEXT)";
        db.execSQL(sql2);
        // Seeding from onCreate writes the rows once per new or rebuilt database rather than on
        // each launch.
        addQuestion();
        addQuestionESP();
    }

    /**
     * Ten English rows; after the text each call passes "yes", "no", "idk" and a closing "yes" or
     * "no". The closing values run yes, yes, yes, yes, yes, no, no, yes, yes, no, identical
     * position by position to the quest_esp seed.
     */
    private void addQuestion()
    {
        Question q1=new Question("Your partner controls you, every time that you have a call on the phone?",
                "yes","no","idk","yes");
        this.addQuestion(q1);
        Question q2=new Question("Your partner controls you, everytime you go out with friends or friends?",
                "yes", "no", "idk","yes");
        this.addQuestion(q2);
        Question q3=new Question("Your partner blames you every time that you arrive a little late to the meeting?",
                "yes", "no", "idk","yes");
        this.addQuestion(q3);
        Question q4=new Question("Your partner looks at you more often covertly every time you talk to someone close to him or her?",
                "yes", "no", "idk","yes");
        this.addQuestion(q4);
        Question q5=new Question("Your partner hurts you with words but you're innocent, then he or she realizes then repent?",
                "yes","no","idk","yes");
        this.addQuestion(q5);
        Question q6=new Question("Is you jealous with your partner more often than usual?",
                "yes", "no", "idk","no");
        this.addQuestion(q6);
        Question q7=new Question("have you forbidden to your partner go out with other friends?",
                "yes", "no", "idk","no");
        this.addQuestion(q7);
        Question q8=new Question("Your partner is unsure of herself?",
                "yes","no","idk","yes");
        this.addQuestion(q8);
        Question q9=new Question("Your partner tends to be violent sometimes with you?",
                "yes", "no", "idk","yes");
        this.addQuestion(q9);
        Question q10=new Question("Sometimes you have to make him jealous with a friend or some other people?",
                "yes","no","idk","no");
        this.addQuestion(q10);
    }

    /**
     * Ten Spanish-language rows built the same way as the English ones, with the same count and
     * closing-value run.
     */
    private void addQuestionESP()
    {
        Question q1=new Question("Tu pareja te controla cada vez que hablas por teléfono?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q1);
        Question q2=new Question("Tu pareja te controla cada vez que sales con amigos u amigas?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q2);
        Question q3=new Question("Tu pareja te reclama cada vez que llegas un poquito tarde al lugar de encuentro?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q3);
        Question q4=new Question("Tu pareja te mira muy seguido disimuladamente cada vez que hablas con alguien cerca de el o ella?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q4);
        Question q5=new Question("Tu pareja te hiere con palabras pero tu eres inocente, lo cual el o ella se da cuenta para luego arrepentirse?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q5);
        Question q6=new Question("Celas a tu pareja con frecuencia?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q6);
        Question q7=new Question("Le prohibes a tu pareja salir con otras amistades?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q7);
        Question q8=new Question("Tu pareja es insegura de si misma?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q8);
        Question q9=new Question("Tu pareja tiende a ser violento algunas veces contigo?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q9);
        Question q10=new Question("Alguna vez le distes motivos para darle celos con alguna amistad o algun otro movtivo?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q10);
    }

    /**
     * Drops both tables whatever oldV and newV are, so rows added after seeding are lost, then
     * onCreate recreates and reseeds them.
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
        // Only the five text columns are put; qid comes from SQLite, so an id set on the Question
        // is not stored.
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
     * quest_esp counterpart of addQuestion(Question); it also needs dbase set beforehand.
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
     * Returns all English rows or an empty list.
     */
    public List<Question> getAllQuestions() {
        // A new list of new Question objects per call; on a new install, getReadableDatabase below
        // creates and seeds the file before the query runs.
        List<Question> quesList=new ArrayList<Question>();
        String selectQuery="SELECT  * FROM " + TABLE_QUEST;
        // Overwrites the shared handle, so add calls made after this go through it.
        dbase=this.getReadableDatabase();
        Cursor cursor=dbase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Question quest=new Question();
                // Positional reads assume SELECT * returns columns in CREATE TABLE order, so index
                // 2 feeds setANSWER and 5 feeds setOPTC.
                quest.setID(cursor.getInt(0));
                quest.setQUESTION(cursor.getString(1));
                quest.setANSWER(cursor.getString(2));
                quest.setOPTA(cursor.getString(3));
                quest.setOPTB(cursor.getString(4));
                quest.setOPTC(cursor.getString(5));
                quesList.add(quest);
            } while (cursor.moveToNext());
        }
        // The list holds only values already read, so closing here does not affect what is
        // returned.
        cursor.close();
        return quesList;
    }

    /**
     * Reads quest_esp with the same steps and index mapping as getAllQuestions; an empty table
     * skips the loop, since moveToFirst returns false, and yields an empty list.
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
