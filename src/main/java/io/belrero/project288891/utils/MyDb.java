/*
 * Manages the app's local SQLite database. It creates nine tables: user accounts, students, stats,
 * bills, payments, attendance, behaviour, final reports and advance payments. It then offers
 * generic insert, query and delete helpers. Every create statement uses "if not exists", so the
 * insert helpers can call onCreate before each write and create only tables that are absent. Each
 * non-account table carries a User_Id column, and amounts, dates and labels are stored as TEXT.
 * Queries hand back raw cursors that the caller must close.
 */
package io.belrero.project288891.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class MyDb extends SQLiteOpenHelper {
    /**
     * Table names used both in the create statements here and by callers that pass a table to
     * insertData, getData or deleteData.
     */
    public static final String UserDB = "Users";
    public static final String Student = "Student";
    public static final String Stats = "Stats";
    public static final String Student_Bill = "Student_Bill";
    public static final String Student_Payment = "Student_Payment";
    public static final String Student_Attendance = "Student_Attendance";
    public static final String Student_Behavior = "Student_Behavior";
    public static final String Final_Report = "Final_Report";
    public static final String Advance_Payment = "Advance_Payment";

    /**
     * The helper always opens the database file named gmsis at schema version 1 with the default
     * cursor factory, whatever name, factory and version are passed in.
     */
    public MyDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "gmsis", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns User_Id. Because of UNIQUE(Username), a second account with the same name
        // fails to insert. Created_Date takes its default only when the insert leaves that column
        // out.
        String users = "create table if not exists "+ UserDB+"(User_Id INTEGER Primary Key AUTOINCREMENT," +
                "Username TEXT,Email TEXT,Password TEXT,InfoView_User_ID INTEGER,Created_Date TEXT default 'now',UNIQUE(Username));";
        db.execSQL(users);

        // Student_ID, School_ID and Class_ID are plain columns beside the local Stud_Id key, so
        // the schema does not stop two rows from carrying the same external ids.
        String students = "create table if not exists "+ Student+
                "(Stud_Id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "User_Id INTEGER,"+
                "First_Name TEXT,"+
                "Middle_Name TEXT,"+
                "Last_Name TEXT, " +
                "Gender TEXT,"+
                "Student_ID INTEGER,"+
                "Image TEXT,"+
                "School_NAME TEXT,"+
                "School_ID INTEGER,"+
                "Sch_Gen_ID TEXT,"+
                "Class_Name TEXT,"+
                "Class_ID TEXT,"+
                "Created_Date TEXT"+");";
        db.execSQL(students);

        // Every total and count is TEXT, so readers must convert values before doing arithmetic or
        // numeric sorting on them.
        String stats = "create table if not exists "+ Stats+
                "(Stats_Id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "User_Id INTEGER,"+
                "Total TEXT,"+
                "Bill TEXT,"+
                "Payment TEXT,"+
                "Advance TEXT,"+
                "Present TEXT,"+
                "Late TEXT,"+
                "Absent TEXT,"+
                "Positive TEXT,"+
                "Negetive TEXT,"+
                "Grade_Val TEXT,"+
                "Grade_Label TEXT,"+
                "Money_Symbol TEXT,"+
                "Term_Id TEXT,"+
                "Term_Name TEXT,"+
                "Created_Datetime TEXT"+
                ");";
        db.execSQL(stats);

        String bills = "create table if not exists "+Student_Bill+"(" +
                "Student_Bill_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "User_Id INTEGER," +
                "Original_Amount TEXT," +
                "Amount TEXT," +
                "Bill_Status TEXT," +
                "Transaction_Description TEXT," +
                "Currency_Identifier INTEGER," +
                "Currency_Short_Symbol TEXT," +
                "Classroom_Name TEXT," +
                "Bill_Payment_Receipt_S3_URL TEXT," +
                "Due_Date TEXT," +
                "Created_Datetime TEXT," +
                "General_Ledger_Identifier INTEGER," +
                "Native_Created_Datetime TEXT" +
                ");";
        db.execSQL(bills);

        // This table names its own auto-increment key Student_Bill_Id, so its values are payment
        // row ids and do not point at rows in Student_Bill.
        String payment = "create table if not exists "+ Student_Payment+
                "(Student_Bill_Id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "User_Id INTEGER,"+
                "Original_Amount TEXT,"+
                "Payment_Mode TEXT,"+
                "Transaction_Type TEXT," +
                "Transaction_Description TEXT," +
                "Payer_Payee TEXT,"+
                "Currency_Short_Symbol TEXT," +
                "Classroom_Name TEXT," +
                "Bill_Payment_Receipt_S3_URL TEXT,"+
                "Payer_Phone_Number TEXT,"+
                "Related_Transaction_To INTEGER,"+
                "Created_Datetime TEXT,"+
                "General_Ledger_Identifier INTEGER,"+
                "Native_Created_Datetime TEXT"+");";
        db.execSQL(payment);

        String attendance = "create table if not exists "+Student_Attendance+"(" +
                "Student_Attendance_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "User_Id INTEGER," +
                "Teacher_First_Name TEXT," +
                "Teacher_Last_Name TEXT," +
                "Attendance_Datetime TEXT," +
                "Attendance_Value TEXT," +
                "Classroom_Name TEXT," +
                "Commnt TEXT," +
                "ACreated_Date TEXT,"+
                "Native_Created_Datetime TEXT" +
                ");";
        db.execSQL(attendance);

        String behavior = "create table if not exists "+Student_Behavior+"(" +
                "Student_Behaviour_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "User_Id INTEGER," +
                "Behavior_Type TEXT,"+
                "Behavior_Datetime TEXT,"+
                "Bahavior_Details TEXT," +
                "Disciplinary_Datetime TEXT," +
                "Disciplinary_Action TEXT," +
                "ABehavior_Datetime TEXT," +
                "Native_Created_Datetime TEXT" +
                ");";
        db.execSQL(behavior);

        // Courses is a single TEXT column, so the writer must pack any per-course detail into one
        // string.
        String report = "Create table if not exists "+Final_Report+"(" +
                "Final_Report_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "User_Id INTEGER," +
                "Classroom_Ranking TEXT," +
                "Total_Score TEXT," +
                "Total_Classroom_Students TEXT," +
                "Class TEXT," +
                "Head_Principal_Remark TEXT," +
                "Interest TEXT," +
                "Conduct TEXT," +
                "Student_Report_S3_URL TEXT," +
                "Attitude TEXT," +
                "Grading_Scale_Type TEXT," +
                "Student_Award_Identifier INTEGER," +
                "Created_Datetime TEXT," +
                "Term_Name TEXT," +
                "Courses TEXT"+
                ");";
        db.execSQL(report);

        String advance = "Create table if not exists "+Advance_Payment+"(" +
                "Advance_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "User_Id INTEGER," +
                "General_Ledger_Identifier INTEGER," +
                "GL_Item_Name TEXT," +
                "Currency_Short_Symbol TEXT," +
                "Amount_Paid TEXT," +
                "Payment_Date TEXT," +
                "Description TEXT," +
                "Payer_Payee TEXT," +
                "Created_Datetime TEXT"+
                ");";
        db.execSQL(advance);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists "+ UserDB+";");
        onCreate(db);
    }

    /**
     * Makes sure the schema exists, inserts one account row and returns true unless SQLite reports
     * -1. Example: inserting "anna" twice returns true, then false, because the second row breaks
     * UNIQUE(Username).
     */
    public boolean insertUsers(Context context,String userName,String email,String password,String infoviewUserId,String date){
        SQLiteDatabase db = this.getWritableDatabase();
        // Running onCreate again creates any table missing from the file and leaves existing
        // tables and rows as they are.
        onCreate(db);
        ContentValues values = new ContentValues();
        values.put("Username",userName);
        values.put("Email",email);
        values.put("Password",password);
        // InfoView_User_ID is declared INTEGER but receives a String. SQLite's column affinity
        // stores numeric text such as "17" as the integer 17.
        values.put("InfoView_User_ID",infoviewUserId);
        values.put("Created_Date",date);
        long result = db.insert(UserDB,null,values);
        return result != -1;
    }
    /**
     * Finds the row that matches both username and password, binding them as query arguments
     * rather than splicing them into the SQL. The cursor is returned already on its first row;
     * when nothing matched, getCount() is 0.
     */
    public Cursor getLogin(String userName,String password){
        SQLiteDatabase db = this.getReadableDatabase();
        String log = "select * from "+ UserDB+" where Username = ? and Password = ?"+";";
        Cursor c = db.rawQuery(log,new String[]{String.valueOf(userName),String.valueOf(password)});
        c.moveToFirst();
        return c;
    }

    /**
     * Builds one row by pairing columns.get(i) with values.get(i). A values list shorter than
     * columns throws IndexOutOfBoundsException, and extra values are ignored. Example: columns
     * [User_Id, Amount] with values ["5", "120.00"] stores 5 as an integer through affinity and
     * "120.00" as text.
     */
    public boolean insertData(Context context,String table,List<String> columns,List<String> values){
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        ContentValues cv = new ContentValues();
        boolean inserted = false;
        for(int i = 0;i<columns.size();i++){
            cv.put(columns.get(i),values.get(i));
        }
        // The caller's table name is used as given. A failed insert returns -1, and the method
        // then returns false.
        long result = db.insert(table,null,cv);
        if(result != -1){
            inserted = true;
        }
        return inserted;
    }
    /**
     * Runs the caller's complete SQL text with no bound arguments. The returned cursor sits before
     * the first row, and the caller must close it.
     */
    public Cursor getData(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(query,null);
    }
    /**
     * Deletes the rows of table that match the raw where clause, and a null where removes every
     * row. The deleted-row count is discarded.
     */
    public void deleteData(String table,String where){
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(table,where,null);
    }
}
