/*
 * Stores two parallel quiz question sets in a local SQLite database, one in English and one in
 * Spanish, and returns each set as a list of Question objects. The database is opened lazily: the
 * first getAllQuestions or getAllQuestionsESP call makes SQLiteOpenHelper run onCreate, which
 * builds both tables and seeds twelve rows into each through the insert methods. All of these
 * methods share one handle field, dbase. The insert methods write through it, so it must be set
 * before they run. onUpgrade discards every stored row and reseeds both tables.
 */
package com.prinetor.mli;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class QuizMamitis extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;
	
	// Database Name
	private static final String DATABASE_NAME = "mli_questions_mamitis";
		
	// Table Names
	private static final String TABLE_QUEST = "quest";
	/**
	 * Both tables use the same six-column schema, so one row-to-Question mapping serves both
	 * readers.
	 */
	private static final String TABLE_QUEST_ESP = "quest_esp";
		
	// column names
	private static final String KEY_QUES = "question";
	private static final String KEY_ANSWER = "answer";
	private static final String KEY_OPTA = "opta";
	private static final String KEY_OPTB = "optb";
	private static final String KEY_OPTC = "optc";
	/**
	 * The id column is auto-assigned and is read back as column 0.
	 */
	private static final String KEY_ID = "qid";
		
	
	/**
	 * This shared handle is set by onCreate and reassigned by each reader. addQuestion and
	 * addQuestionESP insert through it rather than taking a database argument, so one of those
	 * must have run first.
	 */
	private SQLiteDatabase dbase;
	
	/**
	 * No database is opened here. Opening, and creation on first use, waits until
	 * getReadableDatabase is called.
	 */
	public QuizMamitis(Context context)
	{
		// If DATABASE_VERSION is raised above the stored version, SQLiteOpenHelper calls onUpgrade
		// on the next open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	// Creating Table
	@Override
	public void onCreate(SQLiteDatabase db) {
		// This assignment must come before the seeding calls. Those insert through dbase, which is
		// otherwise unset while onCreate runs during the first open.
		dbase = db;
		
		// The column order here fixes the cursor indexes 0 to 5 read in both getAll methods.
		// Reordering or inserting a column shifts every getString index there.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_QUEST + " ( "
				+ KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_QUES
				+ " TEXT, " + KEY_ANSWER + " TEXT, "+KEY_OPTA+ " TEXT, "
				+KEY_OPTB+ " TEXT, "+KEY_OPTC+ " TEXT)";
		db.execSQL(sql);
		
		String sql_esp = "CREATE TABLE IF NOT EXISTS "+TABLE_QUEST_ESP+" ( "
				+KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_QUES
				+ " TEXT, "+ KEY_ANSWER + " TEXT, "+KEY_OPTA+ " TEXT, "
				+KEY_OPTB+ " TEXT, "+KEY_OPTC+ " TEXT)";
		db.execSQL(sql_esp);
		
		// Seeding happens inside onCreate, so it runs once when the file is created and again
		// after each onUpgrade. It does not run on every open.
		addQuestion();
		addQuestionESP();
	}
		
	/**
	 * On a fresh table this inserts twelve rows in order, so they receive ids 1 to 12.
	 */
	private void addQuestion()
	{
		// Every seeded question passes yes, no and idk as the second to fourth arguments. Only the
		// fifth argument varies per question.
		Question q1=new Question("Whenever you want to do something with your partner, he or she always thinks include their parents?", "yes", "no", "idk", "yes");
		this.addQuestion(q1);
		Question q2=new Question("When you make a plan either to go or enjoy a moment alone and both took a date or time, your partner always alter those plans or and made new plans with his father or his mother?", "yes", "no", "idk", "yes");
		this.addQuestion(q2);
		Question q3=new Question("You get along with his / her parents?", "yes", "no", "idk", "no");
		this.addQuestion(q3);
		Question q4=new Question("Your in-laws in case that you have them, you are treated well, they are friendly with you? Response IDK, in case that you haven't?", "yes", "no", "idk", "no");
		this.addQuestion(q4);
		Question q5=new Question("Hypothetical: you bought a gift, not expensive? but mom or dad buys a new cell, assuming this is the case, your couple preferred more the cellphone before your gift?", "yes", "no", "idk", "yes");
		this.addQuestion(q5);
		Question q6=new Question("Your partner sometime discussed with his / her parents,  in order to save the relationship?", "yes", "no", "idk", "no");
		this.addQuestion(q6);
		Question q7=new Question("Your partner ever given you the reason and accepts that her / his parents are in the midst of the relationship and would be a problem?", "yes", "no", "idk", "yes");
		this.addQuestion(q7);
		Question q8=new Question("Once, at some point in your relationship, you said: Or your parents or me, and this person said: My parents?", "yes", "no", "idk", "yes");
		this.addQuestion(q8);
		Question q9=new Question("Your partner ever stopped their parents for some reason in which they are unfair with you?", "yes", "no", "idk", "no");
		this.addQuestion(q9);
		Question q10=new Question("Your partner trembles whenever either mom or dad calls the phone to know where it is?", "yes", "no", "idk", "yes");
		this.addQuestion(q10);
		Question q11=new Question("Your partner accepts more advice and criticism from their parents to you, instead of looking over your actions and not what people talk badly about you?", "yes", "no", "idk", "yes");
		this.addQuestion(q11);
		Question q12=new Question("Hypothetically: Your partner has things either expensive or gifts from parents, If this person needs to decide whether to leave those things and lose everything for love because his parents doesn't accepts the relationship, this person will do it??", "yes", "no", "idk", "no");
		this.addQuestion(q12);
	}
	
	/**
	 * Position n here pairs with English position n, and each pair carries the same fifth
	 * argument. For example, q3 is "no" in both lists and q10 is "yes" in both.
	 */
	private void addQuestionESP()
	{
		Question q1=new Question("Cada vez que deseas hacer algo con tu pareja, el o ella siempre piensa en incluir a sus padres?", "yes", "no", "idk", "yes");
		this.addQuestionESP(q1);
		Question q2=new Question("Cuando haces un plan ya sea para salir o disfrutar de un momento a solas y quedaron en una fecha u hora, tu pareja siempre cambia o altera esos planes otros planes con su padre o su madre?", "yes", "no", "idk", "yes");
		this.addQuestionESP(q2);
		Question q3=new Question("Te llevas bien con sus padres?", "yes", "no", "idk", "no");
		this.addQuestionESP(q3);
		Question q4=new Question("Tu suegros en caso de tenerlos, te tratan bien, son amigables contigo? Responde No Lo Se, en caso de no tenerlos.", "yes", "no", "idk", "no");
		this.addQuestionESP(q4);
		Question q5=new Question("Hipoteticamente: Le compras una regalo no muy costoso? pero mamá o papá le compra un celular nuevo, asumiendo que este es el caso, prefirió mas el celular antes que a tu regalo?", "yes", "no", "idk", "yes");
		this.addQuestionESP(q5);
		Question q6=new Question("Tu pareja alguna ves se a discutido con sus padres por ti, con el fin de que no se metan en la relación?", "yes", "no", "idk", "no");
		this.addQuestionESP(q6);
		Question q7=new Question("Tu pareja alguna ves te dio la razón y aceptó que sus padres estan en medio de la relación?", "yes", "no", "idk", "yes");
		this.addQuestionESP(q7);
		Question q8=new Question("Alguna vez, en algun momento de tu relación, le llegastes a decir o Tus padres o Yó, y esta persona dijo: Mis padres?", "yes", "no", "idk", "yes");
		this.addQuestionESP(q8);
		Question q9=new Question("Tu pareja alguna vez le puso un alto a sus padres por algun motivo en los cuales ellos sean injustos contigo?", "yes", "no", "idk", "no");
		this.addQuestionESP(q9);
		Question q10=new Question("Tu pareja tiembla cada vez que ya sea mamá o papá llama al celular para saber donde está?", "yes", "no", "idk", "yes");
		this.addQuestionESP(q10);
		Question q11=new Question("Tu pareja acepta más los consejos y criticas de sus padres hacia tí, en vez de mirar mas tus acciones y no lo que la gente habla mal de ti?", "yes", "no", "idk", "yes");
		this.addQuestionESP(q11);
		Question q12=new Question("Hipoteticamente: Tu pareja tiene cosas ya sean costosas o por regalos de los padres, Si tuviese que decidir entre dejar esas cosas por tí y perderlo todo pero por que te ama, lo haría?", "yes", "no", "idk", "no");
		this.addQuestionESP(q12);
	}
	
	/**
	 * The version numbers are ignored. Any upgrade drops both tables with all their rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// Dropping older table
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_QUEST);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_QUEST_ESP);
		// onCreate recreates and reseeds both tables, so after an upgrade each table again holds
		// exactly the twelve seed rows.
		onCreate(db);
	}
		
	// Adding New Question
	public void addQuestion(Question quest) {
		// qid is left out, so SQLite assigns the next AUTOINCREMENT id.
		ContentValues values = new ContentValues();
		values.put(KEY_QUES, quest.getQUESTION()); 	
		values.put(KEY_ANSWER, quest.getANSWER());
		values.put(KEY_OPTA, quest.getOPTA()); 
		values.put(KEY_OPTB, quest.getOPTB()); 
		values.put(KEY_OPTC, quest.getOPTC());

		// Inserting Row
		dbase.insert(TABLE_QUEST, null, values);
	}
	
	/**
	 * Mirrors addQuestion but writes to the Spanish table, with the same precondition that dbase
	 * is already set.
	 */
	public void addQuestionESP(Question quest_esp) {
		ContentValues values = new ContentValues();
		values.put(KEY_QUES, quest_esp.getQUESTION()); 	
		values.put(KEY_ANSWER, quest_esp.getANSWER());
		values.put(KEY_OPTA, quest_esp.getOPTA()); 
		values.put(KEY_OPTB, quest_esp.getOPTB()); 
		values.put(KEY_OPTC, quest_esp.getOPTC());

		// Inserting Row
		dbase.insert(TABLE_QUEST_ESP, null, values);
	}
		
	/**
	 * Opening here triggers onCreate on first use, so the first call both creates and seeds the
	 * database before reading. Each row becomes a new Question, and an empty table yields an empty
	 * list rather than null.
	 */
	public List<Question> getAllQuestions() {
		List<Question> quesList = new ArrayList<Question>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM " + TABLE_QUEST;
	    dbase=this.getReadableDatabase();
	    Cursor cursor = dbase.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {
	    	// The moveToFirst guard ensures this do-while body runs only when at least one row
	    	// exists.
	    	do {
	    		Question quest = new Question();
	    		// SELECT * returns columns in CREATE TABLE order, which these fixed indexes rely
	    		// on.
	    		quest.setID(cursor.getInt(0));
	    		quest.setQUESTION(cursor.getString(1));
	    		quest.setANSWER(cursor.getString(2));
	    		quest.setOPTA(cursor.getString(3));
	    		quest.setOPTB(cursor.getString(4));
	    		quest.setOPTC(cursor.getString(5));
	    		// Adding question to list
	    		quesList.add(quest);
	        } while (cursor.moveToNext());
	    }
	    
	    // return quest list
		cursor.close();
		// Only the cursor is closed. The database handle stays open in dbase, owned by the helper.
		return quesList;
	}
	
	/**
	 * Same procedure as getAllQuestions, applied to the Spanish table.
	 */
	public List<Question> getAllQuestionsESP() {
		List<Question> quesList = new ArrayList<Question>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM " + TABLE_QUEST_ESP;
	    dbase=this.getReadableDatabase();
	    Cursor cursor = dbase.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {
	    	do {
	    		Question quest = new Question();
	    		quest.setID(cursor.getInt(0));
	    		quest.setQUESTION(cursor.getString(1));
	    		quest.setANSWER(cursor.getString(2));
	    		quest.setOPTA(cursor.getString(3));
	    		quest.setOPTB(cursor.getString(4));
	    		quest.setOPTC(cursor.getString(5));
	    		// Adding question to list
	    		quesList.add(quest);
	        } while (cursor.moveToNext());
	    }

	    // return quest list
		cursor.close();
		return quesList;
	}

}
