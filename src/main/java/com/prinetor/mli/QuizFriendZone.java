/*
 * Creates, seeds and reads a local SQLite database of quiz questions, with English rows in table
 * quest and Spanish-language rows in table quest_esp, both with the same six columns.
 * SQLiteOpenHelper calls onCreate when the file is first opened, and onCreate builds both tables
 * and fills each with twelve rows through the public add methods. Those add methods and the two
 * readers share the dbase field, and the readers turn each row back into a Question by column
 * position.
 */
package com.prinetor.mli;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class QuizFriendZone extends SQLiteOpenHelper {
    /**
     * Seed rows are written only by onCreate, so on a device that already holds this database,
     * edited seed lists reach it through this class only once this value is raised and
     * SQLiteOpenHelper calls onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "mli_questions_fz";
    private static final String TABLE_QUEST = "quest";
    private static final String TABLE_QUEST_ESP = "quest_esp";
    /**
     * No insert supplies this column, so SQLite assigns it; each table keeps its own counter, so a
     * fresh install gives ids 1 to 12 in quest and again 1 to 12 in quest_esp.
     */
    private static final String KEY_ID = "qid";
    private static final String KEY_QUES = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_OPTA = "opta";
    private static final String KEY_OPTB = "optb";
    private static final String KEY_OPTC = "optc";
    /**
     * Set to the database being created in onCreate and replaced by each reader call; before
     * either has run it is null, and an add call then throws NullPointerException.
     */
    private SQLiteDatabase dbase;

    public QuizFriendZone(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Has to precede the seeding calls below, since they insert through this field, not
        // through the db parameter.
        dbase=db;
        // The column order set here is what the readers index by: qid 0, question 1, answer 2,
        // opta 3, optb 4, optc 5; adding or reordering columns shifts those reads.
        String sql="CREATE TABLE IF NOT EXISTS "+TABLE_QUEST+" ( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_QUES+" TEXT, "+KEY_ANSWER+" TEXT, "+KEY_OPTA+" TEXT, "+KEY_OPTB+" TEXT, "+KEY_OPTC+" TEXT)";
        db.execSQL(sql);
        String sql2="CREATE TABLE IF NOT EXISTS "+TABLE_QUEST_ESP+" ( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_QUES+" TEXT, "+KEY_ANSWER+" TEXT, "+KEY_OPTA+" TEXT, "+KEY_OPTB+" TEXT, "+KEY_OPTC+" TEXT)";
        db.execSQL(sql2);
        // Seeding here means the rows are written once per new or rebuilt database, and a reader
        // call that opens a new file already gets them.
        addQuestion();
        addQuestionESP();
    }

    /**
     * Fills quest with twelve fixed rows; each Question gets the text, then "yes", "no", "idk" and
     * a last "yes" or "no". That last-argument run, yes yes no no yes yes no yes no yes no yes,
     * matches the quest_esp seed position by position.
     */
    private void addQuestion()
    {
        Question q1=new Question("She / He hugs you and plays with you but always says that you are the best friend?",
                "yes","no","idk","yes");
        this.addQuestion(q1);
        Question q2=new Question("She / He always says that, he / she likes another person or other friend?",
                "yes", "no", "idk","yes");
        this.addQuestion(q2);
        Question q3=new Question("In a simple date, did you notice if he/she talk to you directly to your eyes?",
                "yes", "no", "idk","no");
        this.addQuestion(q3);
        Question q4=new Question("She / He invites you to go out with other intentions more than just a friendship?",
                "yes", "no", "idk","no");
        this.addQuestion(q4);
        Question q5=new Question("She / He always try to introduce you or find for you another person where you can have a dating or a relationship?",
                "yes","no","idk","yes");
        this.addQuestion(q5);
        Question q6=new Question("She / He treat you like a big brother?",
                "yes", "no", "idk","yes");
        this.addQuestion(q6);
        Question q7=new Question("Has she/he kissed you in the past?",
                "yes", "no", "idk","no");
        this.addQuestion(q7);
        Question q8=new Question("She / He always says to other friends than you are his/her best friend and nothing will break that friendship?",
                "yes","no","idk","yes");
        this.addQuestion(q8);
        Question q9=new Question("She / He  said sometime or imagined sometime, in a relationship with you more than a friendship?",
                "yes", "no", "idk","no");
        this.addQuestion(q9);
        Question q10=new Question("She / He prefers a movie night with you instead with other persons?",
                "yes","no","idk","yes");
        this.addQuestion(q10);
        Question q11=new Question("She / He told you that feels some kind of protection to your side instead others?",
                "yes", "no", "idk","no");
        this.addQuestion(q11);
        Question q12=new Question("You go out with that special person like a dating or just a friendship more often than the regular, but never happens something?",
                "yes", "no", "idk","yes");
        this.addQuestion(q12);
    }

    /**
     * Fills quest_esp with twelve rows in the same argument shape as the English seed.
     */
    private void addQuestionESP()
    {
        Question q1=new Question("El o Ella te abraza y juega contigo, pero siempre te recalca que son mejores amigos?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q1);
        Question q2=new Question("El o Ella siempre dice que le gusta alguien o que le atrae alguien?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q2);
        Question q3=new Question("El o Ella te invita a salir en calidad de algo mas?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q3);
        Question q4=new Question("El o Ella se molesta si tienes prioridad con otra persona?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q4);
        Question q5=new Question("El o Ella siempre trata de buscarte a alguien mas con quien pudieras salir o entablar una relacion?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q5);
        Question q6=new Question("El o Ella actua como si fuese tu hermano(a) mayor?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q6);
        Question q7=new Question("El o Ella te ha besado alguna vez?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q7);
        Question q8=new Question("El o Ella te presume con sus amistades en el ambito de que son mejores amigos y nada romperar su amista?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q8);
        Question q9=new Question("El o Ella alguna vez se te ha insinuado imaginandose como serian ustedes de novios?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q9);
        Question q10=new Question("El o Ella prefiere ir a ver una pelicula al cine o tu casa que con otra persona?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q10);
        Question q11=new Question("El o Ella alguna vez te ha dicho que se siente protegido(a)contigo ?",
                "yes", "no", "idk","no");
        this.addQuestionESP(q11);
        Question q12=new Question("Sales mas con esa persona en calidad ya sea de cita o de amistad muchas veces y nunca a pasado nada ?",
                "yes", "no", "idk","yes");
        this.addQuestionESP(q12);
    }

    /**
     * Throws away both tables, including any rows added after seeding, and rebuilds them through
     * onCreate; oldV and newV are not read, so any version step ends with the same freshly seeded
     * tables.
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
        // Copies the Question's getter values into a row; qid is left out, so any id already set
        // on the Question is not stored and SQLite picks the next one.
        ContentValues values=new ContentValues();
        values.put(KEY_QUES,quest.getQUESTION());
        values.put(KEY_ANSWER,quest.getANSWER());
        values.put(KEY_OPTA,quest.getOPTA());
        values.put(KEY_OPTB,quest.getOPTB());
        values.put(KEY_OPTC,quest.getOPTC());
        // Inserting Row
        dbase.insert(TABLE_QUEST, null, values);
    }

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
     * Returns every English row in table order, or an empty list when the table has no rows.
     */
    public List<Question> getAllQuestions() {
        List<Question> quesList=new ArrayList<Question>();
        String selectQuery="SELECT  * FROM " + TABLE_QUEST;
        // Also replaces the shared handle, so later add calls write through this one.
        dbase=this.getReadableDatabase();
        Cursor cursor=dbase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Fields are read by position, relying on SELECT * returning columns in CREATE
                // TABLE order; for example index 2 feeds setANSWER and indexes 3 to 5 feed the
                // three options.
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
        // The cursor is closed before the list is returned; the list holds only values already
        // read, so it stays usable afterwards.
        cursor.close();
        return quesList;
    }

    /**
     * Reads quest_esp exactly as getAllQuestions reads quest, with the same index mapping and
     * handle replacement; an empty table gives an empty list because moveToFirst then returns
     * false and the loop never runs.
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
