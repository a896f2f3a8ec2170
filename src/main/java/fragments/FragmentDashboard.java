/*
 * Shows a dashboard screen that, when created, sends two requests: one for chart data and one for
 * balances. The JSON replies fill a two-line income and expense chart and two balance text views.
 * Buttons either open other activities or build one of two dialogs that record a cash expense or
 * cash income. Each dialog first fetches its category list, then on submit maps the chosen title
 * back to an id and posts the entry. Every request goes through ServiceHandler with a callback and
 * shares one LoadingDialog, which each request shows and each reply dismisses. The expense dialog
 * can also attach a receipt picture from the camera or gallery, which comes back through
 * onActivityResult into iv_bill_receipt.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.jalnemex.CreditCardDetailsActivity;
import com.jalnemex.ManageBankActivity;
import com.jalnemex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.Graph;
import models.GraphData;

import org.json.JSONArray;
import org.json.JSONObject;

import services.Application_Constants;
import services.IndexAxisValueFormatter;
import services.LoadingDialog;
import services.ServiceHandler;

/**
 * Each category title list is parallel to its id list: the title at index i names the id at index
 * i. The lookup methods getCategoryId and getExpenseCategoryId depend on the two lists being
 * filled together in the same order.
 */
public class FragmentDashboard extends BasicFragment {

    /**
     * Root of the inflated layout. init looks up every widget inside it, so init can only run
     * after this is assigned.
     */
    View view;
    private Button btn_manage_card, btn_lost_card, btn_cash_expense, btn_cash_income, btn_manage_bank, btn_money_manager;
    private TextView tv_manage_card, tv_lost_card, tv_cash_given, tv_cash_received, tv_total_balance, tv_wallet_balance,
            tv_bank_balance, tv_prepaid_card_balance, tv_manage_bank;
    LineChart mpLineChart;
    /**
     * A new dialog is created on each button click and stored here. A successful add reply cancels
     * whichever dialog the field holds when that reply arrives.
     */
    private AlertDialog cashIncomeBuilder, cashExpenseBuilder;
    /**
     * Assigned when the matching dialog is built. The category fetch callbacks later attach their
     * adapters to these views.
     */
    private AutoCompleteTextView auto_income_category, auto_expense_category;
    private LoadingDialog loadingDialog;
    /**
     * Each category fetch replaces these with new empty lists and then appends entries in the
     * order the server returns them.
     */
    private ArrayList<String> listIncomeCategoryTitle;
    private ArrayList<String> listIncomeCategoryId;
    private ArrayList<String> listExpenseCategoryTitle;
    private ArrayList<String> listExpenseCategoryId;
    /**
     * Holds the id resolved at submit time. It is the empty string when the typed text matches no
     * fetched title.
     */
    private String cash_income_category, cash_expense_category;
    /**
     * One-element arrays passed to setColors, so each data set draws its line in a single colour.
     * These match the circle colours set in setChart.
     */
    int[] colorIncome = new int[]{
            Color.YELLOW
    };
    int[] colorExpenses = new int[]{
            Color.MAGENTA
    };
    /**
     * Request codes for the camera and gallery intents. onActivityResult tells the two replies
     * apart only by these values, so they must stay distinct.
     */
    Integer REQUEST_CAMERA = 1, SELECT_FILE = 0;
    String[] legendName = new String[]{"Income", "Expenses"};
    /**
     * Every endpoint below is BaseURL plus a path, and each is called with a POST carrying a JSON
     * body.
     */
    private String strIncomeCashCategoryUrl = Application_Constants.BaseURL + "get_cash_category";
    private String strExpenseCashCategoryUrl = Application_Constants.BaseURL + "get_cashtransaction_category";
    private String strCashIncomeUrl = Application_Constants.BaseURL + "received_cash";
    private String strCashExpenseUrl = Application_Constants.BaseURL + "add_cash_transaction";
    private String strGetWalletBalanceUrl = Application_Constants.BaseURL + "get_wallet_balance_fess";
    private String strGetChartUrl = Application_Constants.BaseURL + "display_graph";
    /**
     * Points at the receipt preview of the most recently built expense dialog. It is assigned only
     * in addCashTransactionDialog.
     */
    ImageView iv_bill_receipt;

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        setHasOptionsMenu(true);
        // The view is inflated without attaching it to parent, because the caller attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_dashboard_updated, parent, false);
        // Must be created before init and the two requests below, since getChartData and
        // getWalletBalance call show on it.
        loadingDialog = new LoadingDialog(getActivity());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init();
        // An empty graph_filter is sent for the first chart load.
        Map<String, String> params = new HashMap<>();
        params.put("graph_filter", "");
        getChartData(params);
        // Both the manage-card and lost-card buttons open the same CreditCardDetailsActivity.
        btn_manage_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreditCardDetailsActivity.class);
                startActivity(intent);
            }
        });
        // A view holds only one click listener, so this one replaces the empty listener that init
        // set on btn_lost_card.
        btn_lost_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreditCardDetailsActivity.class);
                startActivity(intent);
            }
        });
        btn_cash_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCashTransactionDialog();
            }
        });
        btn_cash_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCashIncomeDialog();
            }
        });
        btn_manage_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ManageBankActivity.class);
                startActivity(intent);
            }
        });
        setHeading(getString(R.string.dashboard));
        // Runs right after getChartData and reuses the same loading dialog: it dismisses and
        // reshows it. The first of the two replies to arrive then dismisses it, even while the
        // other request is still pending.
        getWalletBalance();
        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. A cancelled camera or gallery pick leaves the
        // preview as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // With ACTION_IMAGE_CAPTURE and no output Uri, the camera returns a thumbnail
                // Bitmap under the "data" extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                iv_bill_receipt.setImageBitmap(bitmap);
                iv_bill_receipt.setVisibility(View.VISIBLE);
            } else if (requestCode == SELECT_FILE) {
                // A gallery pick returns the chosen image's content Uri through getData, which the
                // ImageView loads directly.
                Uri selectedImage = data.getData();
                iv_bill_receipt.setImageURI(selectedImage);
                iv_bill_receipt.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Binds the dashboard widgets from view by id. It has to run after inflation and before any
     * listener is attached to these buttons.
     */
    private void init() {
        tv_total_balance = (TextView) view.findViewById(R.id.tv_total_balance);
        tv_wallet_balance = (TextView) view.findViewById(R.id.tv_wallet_balance);
        tv_prepaid_card_balance = (TextView) view.findViewById(R.id.tv_prepaid_card_balance);
        tv_bank_balance = (TextView) view.findViewById(R.id.tv_bank_balance);
        btn_manage_card = (Button) view.findViewById(R.id.btn_manage_card);
        btn_lost_card = (Button) view.findViewById(R.id.btn_lost_card);
        btn_cash_expense = (Button) view.findViewById(R.id.btn_cash_expense);
        btn_cash_income = (Button) view.findViewById(R.id.btn_cash_income);
        btn_manage_bank = (Button) view.findViewById(R.id.btn_manage_bank);
        btn_money_manager = (Button) view.findViewById(R.id.btn_money_manager);
        // Placeholder listener. provideYourFragmentView replaces it after init returns.
        btn_lost_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mpLineChart = (LineChart) view.findViewById(R.id.line_chart);
    }

    /**
     * Posts params to the chart endpoint and, on reply, builds parallel period, income and expense
     * arrays before drawing the chart. Nothing is sent, and no dialog is shown, when
     * utility.checkInternet() returns false.
     */
    private void getChartData(Map<String, String> params) {
        if (utility.checkInternet()) {
            // The shared dialog is dismissed first if another request left it showing, and then
            // shown again for this request.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strGetChartUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // status and message are not used for branching here. Reading them
                            // does mean that a reply missing either key throws JSONException,
                            // which sends control to the catch and skips drawing.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            Gson gson = new Gson();
                            // Gson maps the whole reply onto Graph; getGraphData returns the list
                            // of per-period points.
                            Graph graph = gson.fromJson(jobject.toString(), Graph.class);
                            ArrayList<GraphData> graphData = graph.getGraphData();
                            // All three arrays share the list's length, and index i of each
                            // describes the same period.
                            float[] incomes = new float[graphData.size()];
                            float[] expenses = new float[graphData.size()];
                            String[] Period = new String[graphData.size()];
                            for (int i = 0; i < graphData.size(); i++) {
                                GraphData gData = graphData.get(i);
                                Period[i] = gData.getPeriod();
                                // The value goes through its text form before parsing. For
                                // example, an income of 1200.5 becomes "1200.5" and then 1200.5f.
                                // Text that does not parse throws NumberFormatException, which the
                                // catch below handles by dismissing the dialog.
                                incomes[i] = Float.valueOf(String.valueOf(gData.getIncome()));
                               expenses[i] = Float.valueOf(String.valueOf(gData.getExpenses()));
                            }
                            // Axis and legend settings are applied before the data is set, so the
                            // first draw already uses them.
                            setupChart();
                            setChart(Period,incomes,expenses);
                        } else {
                            // A null reply hides the loader and shows a generic toast instead of a
                            // chart.
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }
    /**
     * Configures the chart's look: a white background, a legend centred horizontally at the top
     * inside the chart area, bottom x labels, and a single left y axis.
     */
    private void setupChart() {
        mpLineChart.setDrawGridBackground(true);
        mpLineChart.setGridBackgroundColor(Color.WHITE);
        mpLineChart.setBackgroundColor(Color.WHITE);
        mpLineChart.setExtraBottomOffset(5f);
        mpLineChart.setExtraRightOffset(5f);
        mpLineChart.setPinchZoom(false);
        Legend l = mpLineChart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setFormSize(10f);
        l.setTextSize(14f);
        XAxis xAxis = mpLineChart.getXAxis();
        xAxis.setTextSize(8f);
        // Granularity 1 keeps x labels on whole numbers. These match the entry x values 0, 1, 2
        // and so on, giving one label per period.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularityEnabled(true);
        // The x labels are tilted slightly so that long period names overlap less.
        xAxis.setLabelRotationAngle(10f);
        YAxis leftAxis = mpLineChart.getAxisLeft();
        leftAxis.setTextSize(8f);
        leftAxis.setSpaceTop(0.4f);
        // The left axis starts at 0, and the right axis is disabled below, so only one value scale
        // is shown.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        YAxis rightAxis = mpLineChart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Turns the three arrays into two line data sets, using each array index as the x value. For
     * example, Period {"Jan","Feb"} with incomes {100,250} gives income entries (0,100) and
     * (1,250), and the x axis labels come from Period.
     */
    private void setChart(String[] Period, float[] incomes, float[] expenses) {

        ArrayList<Entry> valsIncome = new ArrayList<>();

        for (int i = 0; i < incomes.length; i++) {
            valsIncome.add(new Entry(i, incomes[i]));
        }

        ArrayList<Entry> valsExpenses = new ArrayList<>();

        for (int i = 0; i < expenses.length; i++) {
            valsExpenses.add(new Entry(i, expenses[i]));
        }
        LineDataSet set1, set2;
        // The strings passed here are the labels that appear in the legend for each line.
        set1 = new LineDataSet(valsIncome, "Income");
        set1.setColors(colorIncome);
        // CUBIC_BEZIER draws a smoothed curve through the points instead of straight segments.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setCircleColor(Color.YELLOW);

        set2 = new LineDataSet(valsExpenses, "Expenses");
        set2.setColors(colorExpenses);
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set2.setLineWidth(2f);
        set2.setCircleRadius(3f);
        set2.setDrawCircleHole(false);
        set2.setCircleColor(Color.MAGENTA);

        // Both sets go into one LineData, so they share the same x and left y axes.
        LineData data = new LineData(set1, set2);
        data.setValueTextSize(8f);



        // Setting the x minimum to 0 makes the first entry, at x = 0, sit at the left edge.
        mpLineChart.getXAxis().setAxisMinimum(0);

        // Built from the same Period array that was indexed in the loops above, so the labels stay
        // aligned with the entries.
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(Period);

        mpLineChart.getXAxis().setValueFormatter(formatter);
        mpLineChart.setData(data);
        mpLineChart.zoom(2f, 0f, 0f, 0f);
        // A 1 ms animation, so the new lines appear without a visible transition.
        mpLineChart.animateY(1);
    }

    /**
     * Builds and shows the cash expense dialog. On submit, it validates the input, resolves the
     * category id and posts the expense.
     */
    private void addCashTransactionDialog() {
        // The fetch is started first. Its callback uses auto_expense_category, which is only
        // assigned further down in this method, so the reply has to be handled after this method
        // returns.
        getExpenseCashCategory();
        cashExpenseBuilder = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog takes the view through setView.
        View builder_view = inflater.inflate(R.layout.dialog_add_cash_transaction, null);
        cashExpenseBuilder.setView(builder_view);
        EditText edt_amount = (EditText) builder_view.findViewById(R.id.edt_amount);
        EditText edt_description = (EditText) builder_view.findViewById(R.id.edt_description);
        auto_expense_category = (AutoCompleteTextView) builder_view.findViewById(R.id.auto_expense_category);
        Button btn_add = (Button) builder_view.findViewById(R.id.btn_add);
        Button btn_cancel = (Button) builder_view.findViewById(R.id.btn_cancel);
        ImageView attach_bill_receipt = (ImageView) builder_view.findViewById(R.id.attach_bill_receipt);
        // Redirected to this dialog's preview, so that a later camera or gallery result appears in
        // the dialog currently open.
        iv_bill_receipt = (ImageView) builder_view.findViewById(R.id.iv_bill_receipt);
        // The window background is made transparent, so only the inflated layout's own background
        // is visible.
        cashExpenseBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping the field opens the full dropdown without needing to type, since the adapter
        // threshold is one character.
        auto_expense_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_expense_category.showDropDown();
            }
        });
        attach_bill_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String amount = edt_amount.getText().toString();
                    String particular = edt_description.getText().toString();
                    // Checks run in order: an empty amount is reported first, then an empty
                    // category. Only when both are filled is a request sent.
                    if (amount.isEmpty()) {
                        edt_amount.setError("Enter amount");
                        edt_amount.requestFocus();
                    } else if (auto_expense_category.getText().toString().isEmpty()) {
                        auto_expense_category.setError("Select category");
                        auto_expense_category.requestFocus();
                    } else {

                        // Maps the typed title to its id, ignoring case. Text that matches no
                        // fetched title yields "".
                        cash_expense_category = getExpenseCategoryId(auto_expense_category.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        params.put("amount", amount);
                        // The description may be empty; only the amount and category are required.
                        params.put("particular", particular);
                        params.put("cashcategory", cash_expense_category);
                        addCashExpense(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The cancel listener is attached after show, but before any tap can reach the button.
        cashExpenseBuilder.show();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashExpenseBuilder.dismiss();
            }
        });
    }

    /**
     * Builds and shows the cash income dialog. It follows the same flow as the expense dialog, but
     * uses its own category list and request keys and has no receipt attachment.
     */
    private void addCashIncomeDialog() {

        // As in the expense dialog, the fetch callback uses auto_income_category, which is
        // assigned below. It therefore relies on the reply arriving after this method returns.
        getIncomeCashCategory();
        cashIncomeBuilder = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View builder_view = inflater.inflate(R.layout.dialog_cash_income_add_cash, null);
        cashIncomeBuilder.setView(builder_view);
        EditText edt_amount = (EditText) builder_view.findViewById(R.id.edt_amount);
        EditText edt_description = (EditText) builder_view.findViewById(R.id.edt_description);
        Button btn_add = (Button) builder_view.findViewById(R.id.btn_add);
        Button btn_cancel = (Button) builder_view.findViewById(R.id.btn_cancel);
        auto_income_category = (AutoCompleteTextView) builder_view.findViewById(R.id.auto_category);
        auto_income_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_income_category.showDropDown();
            }
        });
        cashIncomeBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String cash_amount = edt_amount.getText().toString();
                    String descripation = edt_description.getText().toString();
                    if (cash_amount.isEmpty()) {
                        edt_amount.setError("Enter amount");
                        edt_amount.requestFocus();
                    } else if (auto_income_category.getText().toString().isEmpty()) {
                        auto_income_category.setError("Select category");
                        auto_income_category.requestFocus();
                    } else {
                        cash_income_category = getCategoryId(auto_income_category.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // The income endpoint uses different key names from the expense one:
                        // cash_amount, descripation and cash_category.
                        params.put("cash_amount", cash_amount);
                        params.put("descripation", descripation);
                        params.put("cash_category", cash_income_category);
                        addCashIncome(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cashIncomeBuilder.show();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashIncomeBuilder.cancel();
            }
        });
    }

    /**
     * Fetches income categories into the parallel title and id lists and attaches a title adapter
     * to auto_income_category.
     */
    private void getIncomeCashCategory() {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            // Fresh lists are created before the request, so ids from an earlier fetch are never
            // mixed with titles from this one.
            listIncomeCategoryTitle = new ArrayList<String>();
            listIncomeCategoryId = new ArrayList<String>();
            Map<String, String> params = new HashMap<>();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strIncomeCashCategoryUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            // status is compared without regard to case. Any other value shows the
                            // server's message and leaves the adapter unset.
                            if (status.equalsIgnoreCase("Success")) {
                                JSONArray jsonArray = jobject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each element needs both categoryID and categoryTitle. If one
                                    // is missing, the loop stops with JSONException; the items
                                    // already added stay in the lists, but no adapter is attached.
                                    String categoryID = jsonObject.getString("categoryID");
                                    String categoryTitle = jsonObject.getString("categoryTitle");
                                    listIncomeCategoryId.add(categoryID);
                                    listIncomeCategoryTitle.add(categoryTitle);
                                }
                                final ArrayAdapter<String> categoryAdapter =
                                        new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, listIncomeCategoryTitle);
                                // Threshold 1 starts suggesting matching titles after a single
                                // typed character.
                                auto_income_category.setThreshold(1);
                                auto_income_category.setAdapter(categoryAdapter);
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Posts a cash income entry and closes the income dialog once a non-null reply arrives.
     */
    private void addCashIncome(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strCashIncomeUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            // The reply message is shown and the dialog is cancelled whatever
                            // status says. Only a null reply or a missing key keeps the dialog
                            // open.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            cashIncomeBuilder.cancel();
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Fetches expense categories into the parallel expense lists and attaches a title adapter to
     * auto_expense_category, in the same way as the income fetch.
     */
    private void getExpenseCashCategory() {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            listExpenseCategoryTitle = new ArrayList<String>();
            listExpenseCategoryId = new ArrayList<String>();
            Map<String, String> params = new HashMap<>();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strExpenseCashCategoryUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                JSONArray jsonArray = jobject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String categoryID = jsonObject.getString("categoryID");
                                    String categoryTitle = jsonObject.getString("categoryTitle");
                                    listExpenseCategoryId.add(categoryID);
                                    listExpenseCategoryTitle.add(categoryTitle);
                                }
                                final ArrayAdapter<String> categoryAdapter =
                                        new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, listExpenseCategoryTitle);
                                auto_expense_category.setThreshold(1);
                                auto_expense_category.setAdapter(categoryAdapter);
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Posts a cash expense entry and closes the expense dialog once a non-null reply arrives,
     * regardless of status.
     */
    private void addCashExpense(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strCashExpenseUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            cashExpenseBuilder.cancel();
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Fetches balances and writes them to tv_total_balance and tv_wallet_balance. The bank and
     * prepaid card views are not set here.
     */
    private void getWalletBalance() {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            // Replaces the income category lists with empty ones. getIncomeCashCategory creates
            // them again each time the income dialog is opened.
            listIncomeCategoryTitle = new ArrayList<>();
            listIncomeCategoryId = new ArrayList<>();
            Map<String, String> params = new HashMap<>();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strGetWalletBalanceUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                JSONObject data = jobject.getJSONObject("data");
                                // getString returns the text "null" for a JSON null value, which
                                // is why the check below compares against that literal.
                                String wallet_balance = data.getString("wallet_balance");
                                String cash_in_hand = data.getString("cash_in_hand");
                                // For example, wallet_balance "null" with cash_in_hand "250" shows
                                // "0" in both views. wallet_balance "40" shows "250" as the total
                                // and "40" as the wallet balance.
                                if (wallet_balance.isEmpty() || wallet_balance.equalsIgnoreCase("null")) {
                                    tv_total_balance.setText("0");
                                    tv_wallet_balance.setText("0");
                                } else {
                                    tv_total_balance.setText(cash_in_hand);
                                    tv_wallet_balance.setText(wallet_balance);
                                }
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Scans the income titles in order and returns the id at the first index whose title equals
     * the name, ignoring case. It returns "" when nothing matches or the lists are empty.
     */
    private String getCategoryId(String strCategoryName) {
        for (int i = 0; i < listIncomeCategoryId.size(); i++) {
            if (strCategoryName.equalsIgnoreCase(listIncomeCategoryTitle.get(i))) {
                return listIncomeCategoryId.get(i);
            }
        }
        return "";
    }

    /**
     * The same lookup over the expense lists. It returns the first match ignoring case, or "" when
     * nothing matches.
     */
    private String getExpenseCategoryId(String strCategoryName) {
        for (int i = 0; i < listExpenseCategoryId.size(); i++) {
            if (strCategoryName.equalsIgnoreCase(listExpenseCategoryTitle.get(i))) {
                return listExpenseCategoryId.get(i);
            }
        }
        return "";
    }

    /**
     * Shows a three-item picker that starts either a camera capture or a gallery pick. The result
     * returns through onActivityResult with the matching request code.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // The choice is identified by comparing label text, so renaming an item in items
                // also requires changing the matching check here.
                if (items[item].equals("Camera")) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The reply comes back tagged REQUEST_CAMERA, which onActivityResult reads as
                    // a Bitmap extra.
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else if (items[item].equals("Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The pick is wrapped in a chooser, and its result returns tagged SELECT_FILE.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }
}
