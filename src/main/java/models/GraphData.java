/*
 * Holds one chart point: a period date string plus income and expense totals as boxed Doubles, set
 * through the constructor or the setters. getPeriod reformats the stored date on every read, while
 * toString shows it raw.
 */
package models;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GraphData {

    private String Period;

    private Double Income;

    private Double Expenses;

    /**
     * Income and Expenses are boxed, so they may be null. Unboxing a null returned by getIncome or
     * getExpenses throws NullPointerException.
     */
    public GraphData(String Period, Double Income, Double Expenses ) {
        super();
        this.Period = Period;
        this.Income = Income;
        this.Expenses = Expenses;
    }

    /**
     * Parses Period as yyyy-MM-dd and returns it as dd/MM/yyyy, so 2019-03-07 becomes 07/03/2019.
     * The parser is lenient by default: 2019-13-01 rolls over to 01/01/2020, and trailing text
     * such as a time after the date is ignored. Text that does not start with the pattern throws
     * ParseException.
     */
    public String getPeriod() throws ParseException {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = inputFormat.parse(Period);
        String outputDateStr = outputFormat.format(date);
        // Each call writes the converted date to the verbose log.
        Log.v("DATE:",outputDateStr);

        return outputDateStr;

    }

    public void setPeriod(String Period) {
        this.Period = Period;
    }

    public Double getIncome() {
        return Income;
    }

    public void setIncome(Double Income) {
        this.Income = Income;
    }

    public Double  getExpenses() {
        return Expenses;
    }

    public void setExpenses(Double  Expenses) {
        this.Expenses = Expenses;
    }

    @Override
    public String toString() {
        return "ClassPojo [Period= " + Period + ", Income = " + Income + ", Expenses = " + Expenses + "]";
    }

}
