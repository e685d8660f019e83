package com.prinetor.mli;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper that seeds the fidelity quiz's 14 questions into an English table and a Spanish
 * table. Each row is a question text, its answer and three option strings.
 */
public class QuizFidelity extends SQLiteOpenHelper  {

	private static final int DATABASE_VERSION = 2; //Database Version
	private static final String DATABASE_NAME = "mli_questions_fidelity"; //Database Name

	private static final String TABLE_QUEST = "quest";  //Table Name
	private static final String TABLE_QUEST_ESP = "quest_esp";  //Table Name

	private static final String KEY_ID = "qid";  //n Column
	private static final String KEY_QUES = "question";
	private static final String KEY_ANSWER = "answer";
	private static final String KEY_OPTA = "opta";
	private static final String KEY_OPTB = "optb";
	private static final String KEY_OPTC = "optc";

	private SQLiteDatabase dbase;
	public QuizFidelity(Context context) {
		// Bumping DATABASE_VERSION triggers onUpgrade, which wipes and reseeds both tables.
		super(context, DATABASE_NAME, null, DATABASE_VERSION); //Database Version
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The seeding methods insert through dbase, so it must point at the database being created
		// before addQuestion runs.
		dbase=db;

		//Create Table Here
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_QUEST
				+ " ( " + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ KEY_QUES
				+ " TEXT, " + KEY_ANSWER + " TEXT, " + KEY_OPTA
				+ " TEXT, " + KEY_OPTB + " TEXT, " + KEY_OPTC + " TEXT)";

		db.execSQL(sql);


		// Both tables share one schema, so getAllQuestions and getAllQuestionsESP can read columns
		// by the same positions.
		String sql2 = "CREATE TABLE IF NOT EXISTS " + TABLE_QUEST_ESP
				+ " ( " + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ KEY_QUES
				+ " TEXT, " + KEY_ANSWER + " TEXT, " + KEY_OPTA
				+ " TEXT, " + KEY_OPTB + " TEXT, " + KEY_OPTC + " TEXT)";
		db.execSQL(sql2);



		// Seeding runs only when the database file is first created or upgraded. Edits to the
		// question texts below reach existing installs only through a version bump.
		addQuestion();
		addQuestionESP();
	}
	/**
	 * Row order here is the order the quiz shows the questions, since the select has no ORDER BY
	 * and ids follow insertion. Each answer must be one of "yes", "no" or "idk" to match a button
	 * label.
	 */
	private void addQuestion()
	{
		//First question insert
		Question q1 =new Question("Your partner comes out, more with friends than with you??","yes","no", "idk", "yes");
		this.addQuestion(q1);
		//Second question insert
		Question q2 =new Question("Your partner moves away from you to talk on the phone?","yes","no", "idk", "yes");
		this.addQuestion(q2);

		//Third question insert
		Question q3 =new Question("Your partner hidden things like: I'll stay late at the office, or be late do not wait?","yes","no", "idk", "yes");
		this.addQuestion(q3);

		//fourth question insert
		Question q4 =new Question("Your partner is tender, friendly and totally hot in the sex with you?","yes","no", "idk", "no");
		this.addQuestion(q4);

		//XYZ question insert
		Question q5 =new Question("Your partner gives priority more often to other people than you?","yes","no", "idk", "yes");
		this.addQuestion(q5);

		//XYZ question insert
		Question q6 =new Question("Your partner fight with you more than usual?","yes","no", "idk", "yes");
		this.addQuestion(q6);

		//XYZ question insert
		Question q7 =new Question("Your partner goes to any place without excuses with you?","yes","no", "idk", "no");
		this.addQuestion(q7);

		//XYZ question insert
		Question q8 =new Question("Your partner says that loves you and never will leave you?","yes","no", "idk", "no");
		this.addQuestion(q8);

		//XYZ question insert
		Question q9 =new Question("Your partner is more jealous with you more than usual?","yes","no", "idk", "idk");
		this.addQuestion(q9);

		//XYZ question insert
		Question q10 =new Question("You feel or see that your partner out with friends that are not to your liking, but despite this you would have mentioned that you do not like those bad friends "
				+ "and still keeps coming out?","yes","no", "idk", "yes");
		this.addQuestion(q10);
		//XYZ question insert
		Question q11 =new Question("You're committed or already live with that person?","yes","no", "idk", "yes");
		this.addQuestion(q11);
		//XYZ question insert
		Question q12 =new Question("Your partner refuses to have sex with you or failing is annoying if you ask for it sweetly?","yes","no", "idk", "idk");
		this.addQuestion(q12);
		//XYZ question insert
		Question q13 =new Question("Your partner tells you no longer feel the same for you that needs time or always blames you for something?","yes","no", "idk", "yes");
		this.addQuestion(q13);

		//XYZ question insert
		Question q14 =new Question("To end this test; your partner has left you ever so far of the relationship, like: I love you but it is better to finish?","yes","no", "idk", "yes");
		this.addQuestion(q14);
	}	

	/**
	 * The Spanish rows keep the English option and answer strings, because the answer check
	 * compares them with button text, not with translated labels.
	 */
	private void addQuestionESP()
	{
		//First question insert
		Question q1 =new Question("Tu pareja sale mas con sus amistades que contigo?","yes","no", "idk", "yes");
		this.addQuestionESP(q1);
		//Second question insert
		Question q2 =new Question("Tu pareja se aleja de ti para hablar por telefono?","yes","no", "idk", "yes");
		this.addQuestionESP(q2);

		//Third question insert
		Question q3 =new Question("Tu pareja te oculta cosas como: Me quedare hasta tarde en la oficina, o llegare tarde no me esperes?","yes","no", "idk", "yes");
		this.addQuestionESP(q3);

		//fourth question insert
		Question q4 =new Question("Tu pareja es tierna, amistosa y totalmente fogosa contigo o el sexo?","yes","no", "idk", "no");
		this.addQuestionESP(q4);

		//XYZ question insert
		Question q5 =new Question("Tu pareja le da prioridades no a otras cosas, si nó a otras personas antes que a tí?","yes","no", "idk", "yes");
		this.addQuestionESP(q5);

		//XYZ question insert
		Question q6 =new Question("Tu pareja pelea contigo mas de lo normal?","yes","no", "idk", "yes");
		this.addQuestionESP(q6);

		//XYZ question insert
		Question q7 =new Question("Tu pareja va sin poner excusas contigo a donde sea?","yes","no", "idk", "no");
		this.addQuestionESP(q7);

		//XYZ question insert
		Question q8 =new Question("Tu pareja dice que te ama, que nunca te abandonara?","yes","no", "idk", "no");
		this.addQuestionESP(q8);

		//XYZ question insert
		Question q9 =new Question("Tu pareja te cela mas de lo normal?","yes","no", "idk", "idk");
		this.addQuestionESP(q9);

		//XYZ question insert
		Question q10 =new Question("Sientes o Vés que tu pareja sale con amistades que no son de tu agrado, pero a pesar de esto tu se lo has mencionado que no te gustan esas malas amistades y aun así sigue saliendo?","yes","no", "idk", "yes");
		this.addQuestionESP(q10);
		//XYZ question insert
		Question q11 =new Question("Estas comprometido o ya vives con esa persona?","yes","no", "idk", "yes");
		this.addQuestionESP(q11);
		//XYZ question insert
		Question q12 =new Question("Tu pareja se niega a tener relaciones sexuales contigo ó en su defecto se molesta si se lo exiges cariñosamente?","yes","no", "idk", "idk");
		this.addQuestionESP(q12);
		//XYZ question insert
		Question q13 =new Question("Tu pareja te dice que ya no siente lo mismo por tí que necesita un tiempo ó siempre te culpa de algo?","yes","no", "idk", "yes");
		this.addQuestionESP(q13);

		//XYZ question insert
		Question q14 =new Question("Para finalizar este Test; tu pareja te ha abandonado alguna vez en lo que va de la relacion, es decir un Te amo pero es mejor terminar?","yes","no", "idk", "yes");
		this.addQuestionESP(q14);
	}	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// Drops rather than migrates, so any rows in the old tables are lost and replaced by the
		// seeded set.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_QUEST); //Drop Older Table if Exist
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_QUEST_ESP); //Drop Older Table if Exist
		onCreate(db); //Create Table Once Again
	}

	/**** Insert Newly Data in the Table Questions ****/
	public void addQuestion(Question quest) {

		ContentValues values = new ContentValues(); //Content Values Must be used to insert
		values.put(KEY_QUES, quest.getQUESTION()); 
		values.put(KEY_ANSWER, quest.getANSWER());  
		values.put(KEY_OPTA, quest.getOPTA());  
		values.put(KEY_OPTB, quest.getOPTB());   
		values.put(KEY_OPTC, quest.getOPTC());
		// Table autoInserted

		dbase.insert(TABLE_QUEST, null, values);  

	}

	//QUESTION ESPANOL
	public void addQuestionESP(Question quest_esp) {

		ContentValues values = new ContentValues(); 
		values.put(KEY_QUES, quest_esp.getQUESTION()); 
		values.put(KEY_ANSWER, quest_esp.getANSWER());  
		values.put(KEY_OPTA, quest_esp.getOPTA());  
		values.put(KEY_OPTB, quest_esp.getOPTB());   
		values.put(KEY_OPTC, quest_esp.getOPTC());
		// Table autoInserted

		dbase.insert(TABLE_QUEST_ESP, null, values);  

	}

	/***** Get the all Data from the table*****/
	//Idiom Ingles
	public List<Question> getAllQuestions() {
		List<Question> quesList = new ArrayList<Question>(); 
		String selectQuery = "SELECT  * FROM " + TABLE_QUEST;
		// Reassigns dbase to the readable handle, which the public add methods will then use.
		dbase = this.getReadableDatabase(); 

		// Column indexes below follow the CREATE TABLE order: qid, question, answer, opta, optb,
		// optc. Reordering the schema breaks this mapping.
		Cursor cursor = dbase.rawQuery(selectQuery, null);

		// An empty table yields an empty list. QuestionActivity's get(0) would then throw.
		if (cursor.moveToFirst()) { //if TABLE has rows
			do { //Loop the Table
				Question quest = new Question();
				quest.setID(cursor.getInt(0)); //Get The id Column value
				quest.setQUESTION(cursor.getString(1)); //Get the Question Colum value
				quest.setANSWER(cursor.getString(2)); //Get the Answer Colum value
				quest.setOPTA(cursor.getString(3)); //Get the OPTA Colum value
				quest.setOPTB(cursor.getString(4)); //Get the OPTB Colum value
				quest.setOPTC(cursor.getString(5)); //Get the OPTC Colum value
				quesList.add(quest);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return quesList;
	}
	//Idiom Espanol
	public List<Question> getAllQuestionsESP() {
		List<Question> quesList = new ArrayList<Question>(); 
		String selectQuery = "SELECT  * FROM " + TABLE_QUEST_ESP;
		dbase = this.getReadableDatabase(); 

		Cursor cursor = dbase.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) { //if TABLE has rows
			do { //Loop the Table
				Question quest = new Question();
				quest.setID(cursor.getInt(0)); //Get The id Column value
				quest.setQUESTION(cursor.getString(1)); //Get the Question Colum value
				quest.setANSWER(cursor.getString(2)); //Get the Answer Colum value
				quest.setOPTA(cursor.getString(3)); //Get the OPTA Colum value
				quest.setOPTB(cursor.getString(4)); //Get the OPTB Colum value
				quest.setOPTC(cursor.getString(5)); //Get the OPTC Colum value
				quesList.add(quest);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return quesList;
	}
}
