/*
 * Drives the finance screens end to end under Robolectric against the backend that Host starts. It
 * covers bill history, payments and advance payments, mobile-money and card payment, pay-all,
 * statements, bill detail and the school shop. Before each test, chooseFirstChild logs the parent
 * in and taps the first child card, so every screen works on that child. A screen is opened with
 * Host.open, and an activity that a tap starts is read through Host.next, usually after Host.clear
 * so only that tap's intent counts. Payments are checked by polling the backend's /mobile_payments
 * records with Host.record, matched on the amount typed.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FinancialTest {

    /**
     * Built on the application context during setup. Tests read through it the values the screens
     * saved, such as glId and the gateway confirmation id, and write through it the values a
     * screen reads when it opens.
     */
    private UserPreference preference;

    @Before
    public void chooseFirstChild() throws Exception {
        // Host.backend also grants location and clears recorded activity starts, and it has to run
        // before chooseChild so the login has a server to answer it.
        Host.backend();
        Host.chooseChild(0);
        preference = new UserPreference(RuntimeEnvironment.getApplication());
    }

    @Test
    public void financialsMenuOpensBillHistoryWithItsBills() throws Exception {
        // Robolectric only records the intent a tap starts, so the test checks that the menu
        // targets the history screen and then opens that screen itself.
        Financials_UI menu = Host.open(Financials_UI.class, new Intent());
        menu.findViewById(R.id.btnBillHistory).performClick();
        assertEquals(Student_Bill_History.class.getName(), Host.next(menu).getComponent().getClassName());
        Student_Bill_History history = Host.open(Student_Bill_History.class, new Intent());
        LinearLayout bills = history.findViewById(R.id.linearBill);
        // The date fields stay hidden until the filter button is tapped, and the assertions on
        // both sides of the tap check that toggle.
        assertFalse(history.findViewById(R.id.edtBillStartDate).isShown());
        history.findViewById(R.id.btnBillFilter).performClick();
        assertTrue(history.findViewById(R.id.edtBillStartDate).isShown());
        history.<EditText>findViewById(R.id.edtBillStartDate).setText("01/08/2026");
        history.<EditText>findViewById(R.id.edtBillEndDate).setText("31/12/2026");
        history.findViewById(R.id.btnBillSubmit).performClick();
        // The answer arrives asynchronously, so the list is polled until the chosen range has
        // produced its three bills.
        Host.waitFor(() -> bills.getChildCount() == 3);
        assertTrue(Host.texts(bills).toString().contains("Books and stationery"));
        // Forwarding a bill opens a dialog with its items. The check scans every shown dialog
        // because progress dialogs are shown as well, and only the item dialog holds the text.
        bills.getChildAt(0).findViewById(R.id.imgBillForward).performClick();
        Host.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> Host.texts(dialog.getWindow().getDecorView()).toString().contains("Bus fare")));
    }

    /** The view of the last shown dialog that holds it; a progress dialog may show after that one. */
    private static <T extends android.view.View> T shownInDialog(int id) {
        T found = null;
        // Each later match overwrites the earlier one, so the newest dialog that holds the id
        // wins. The result is null when no shown dialog holds it.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                found = dialog.findViewById(id);
            }
        }
        return found;
    }

    @Test
    public void paymentsAndAdvancePaymentsAreListed() throws Exception {
        Bill_Payment payments = Host.open(Bill_Payment.class, new Intent());
        LinearLayout list = payments.findViewById(R.id.linearPay);
        payments.<EditText>findViewById(R.id.edtPayStartDate).setText("01/08/2026");
        payments.<EditText>findViewById(R.id.edtPatEndDate).setText("31/12/2026");
        payments.findViewById(R.id.btnPaySubmit).performClick();
        // Only one payment falls in the range typed, so the list must settle at exactly one row.
        Host.waitFor(() -> list.getChildCount() == 1);
        assertTrue(Host.texts(list).toString().contains("Ama Mensah"));
        list.getChildAt(0).findViewById(R.id.txtpaymentViewBill).performClick();
        // The dialog's list is found before its bills arrive, so the wait below polls the same
        // view reference until the row appears.
        LinearLayout paidBill = shownInDialog(R.id.linDisplayBill);
        Host.waitFor(() -> paidBill.getChildCount() == 1);
        paidBill.getChildAt(0).findViewById(R.id.imgBillForward).performClick();
        // Bill 5001: 1,500.00 with 500.00 still owed.
        assertEquals("GHS 1,000.00", FinancialTest.<TextView>shownInDialog(R.id.txtBDAmtPaid).getText().toString());
        // The paid amount above is derived as total minus owed, 1,500.00 − 500.00 = 1,000.00,
        // while the remaining amount is shown as owed, each with the currency and a thousands
        // separator.
        assertEquals("GHS 500.00", FinancialTest.<TextView>shownInDialog(R.id.txtBDAmountRemaining).getText().toString());
        // Host.next returns the latest start since the last clear, so clearing here makes it
        // return only the screen the MM tap starts.
        Host.clear();
        shownInDialog(R.id.txtBillMM).performClick();
        // The chosen bill travels as a HashMap extra, and its glId must equal what the screens
        // saved as Var1.
        java.util.HashMap<?, ?> bill = (java.util.HashMap<?, ?>) Host.next(payments).getSerializableExtra("finMap");
        assertEquals(preference.getVar1(), bill.get("glId"));
        assertEquals("4", bill.get("GL_Account_Type_Identifier"));

        Advance_Payment advance = Host.open(Advance_Payment.class, new Intent());
        LinearLayout rows = advance.findViewById(R.id.linAdvancePayments);
        // Advance payments load on open, and one row is expected for this child.
        Host.waitFor(() -> rows.getChildCount() == 1);
        assertTrue(Host.texts(rows).toString().contains("Paid ahead for term 2"));
        // With a user id set and the active network removed, a fresh screen still has to show the
        // one row, so that row must be produced without a network request.
        preference.setNUser_Id("501");
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) advance.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        Advance_Payment offline = Host.open(Advance_Payment.class, new Intent());
        assertEquals(1, offline.<LinearLayout>findViewById(R.id.linAdvancePayments).getChildCount());
    }

    @Test
    public void aBillIsPaidByMobileMoneyUpToTheGatewaysAnswer() throws Exception {
        Make_Digital_Payment payment = payFirstBillWith(1);
        // The provider's 1.5% fee on the 500.00 owed.
        assertEquals("7.50", payment.<TextView>findViewById(R.id.txtMDgBillCharge).getText().toString());
        payment.<EditText>findViewById(R.id.txtMDgPhoneNum).setText("0244000001");
        payment.<EditText>findViewById(R.id.edtMDgAmount).setText("100.00");
        payment.findViewById(R.id.btnMDgSubmit).performClick();
        // Host.record polls until a record with Payment_Amount 100.00 exists. The record is saved
        // as Pending, and its request names bill 5001, the first unpaid one.
        JSONObject pending = Host.record("/mobile_payments", "Payment_Amount", "100.00");
        assertEquals("Pending", pending.getString("Status"));
        assertTrue(pending.getJSONObject("Request").toString().contains("5001"));
    }

    @Test
    public void anEmptyOrBareDotAmountIsRefusedWithAnAlertAndNothingIsSent() throws Exception {
        Make_Digital_Payment payment = payFirstBillWith(1);
        // Baseline count of payment records, compared at the end to show that nothing new was
        // posted.
        int sent = Host.backend.records("/mobile_payments").length();
        payment.<EditText>findViewById(R.id.txtMDgPhoneNum).setText("0244000001");
        EditText amount = payment.findViewById(R.id.edtMDgAmount);
        amount.setText("");
        payment.findViewById(R.id.btnMDgSubmit).performClick();
        // Host.texts returns a list, so contains checks for a view whose whole text is the alert
        // message.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Enter a valid amount"));
        String total = payment.<TextView>findViewById(R.id.txtMDgBillTotal).getText().toString();
        // A bare dot must leave the computed total unchanged rather than altering it.
        amount.setText(".");
        assertEquals(total, payment.<TextView>findViewById(R.id.txtMDgBillTotal).getText().toString());
        payment.findViewById(R.id.btnMDgSubmit).performClick();
        // After settling, the alert is still up and the screen has not finished, and the record
        // count still equals the baseline.
        Host.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(payment.isFinishing());
        assertEquals(sent, Host.backend.records("/mobile_payments").length());
    }

    /** Opens the payment of the first unpaid bill with the provider at the position picked. */
    private static Make_Digital_Payment payFirstBillWith(int provider) throws Exception {
        Digital_Payment unpaid = Host.open(Digital_Payment.class, new Intent());
        LinearLayout bills = unpaid.findViewById(R.id.linDgAllBill);
        // The bill rows load asynchronously, and tapping before one exists would fail on
        // getChildAt(0).
        Host.waitFor(() -> bills.getChildCount() > 0);
        Host.settle();
        // The payment spinner is set to position 2 before a bill is tapped. The settles on either
        // side let its selection listener and any load that listener starts run.
        unpaid.<Spinner>findViewById(R.id.spinSelectPayment).setSelection(2);
        Host.settle();
        bills.getChildAt(0).performClick();
        // The tap only records the intent, so payWith opens the payment screen from it.
        return payWith(Host.next(unpaid), provider);
    }

    /** Opens the payment screen the intent names, with the provider at the position picked. */
    private static Make_Digital_Payment payWith(Intent pay, int provider) throws Exception {
        // Fails early if the tap started anything other than the payment screen.
        assertEquals(Make_Digital_Payment.class.getName(), pay.getComponent().getClassName());
        Make_Digital_Payment payment = Host.open(Make_Digital_Payment.class, pay);
        Spinner type = payment.findViewById(R.id.spinMDgPaymentType);
        // More than one entry means the provider list has loaded, and selecting earlier could name
        // a position that is not there yet.
        Host.waitFor(() -> type.getCount() > 1);
        Host.settle();
        type.setSelection(provider);
        Host.settle();
        return payment;
    }

    @Test
    public void vodafoneWalksThroughTheVoucherThenReachesItsGatewayAsAirtelTigoDoes() throws Exception {
        // Provider 2 needs a voucher. The first submit shows a confirm alert, and its positive
        // button opens a picture guide dialog.
        Make_Digital_Payment vodafone = payFirstBillWith(2);
        vodafone.<EditText>findViewById(R.id.txtMDgPhoneNum).setText("+233204000001");
        vodafone.<EditText>findViewById(R.id.edtMDgAmount).setText("60.00");
        vodafone.findViewById(R.id.btnMDgSubmit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        android.app.Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.imgVodaBack).performClick(); // back to the first picture
        // After going back to the first picture, the forward button must still be visible.
        assertTrue(guide.findViewById(R.id.imgVodaForward).isShown());
        guide.findViewById(R.id.imgClose).performClick();
        // reopened at the first picture, the guide only moves forward
        vodafone.findViewById(R.id.btnMDgSubmit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        android.app.Dialog reopened = ShadowDialog.getLatestDialog();
        assertFalse(reopened.findViewById(R.id.imgVodaBack).isShown());
        // Moving forward once reveals the back button again.
        reopened.findViewById(R.id.imgVodaForward).performClick();
        assertTrue(reopened.findViewById(R.id.imgVodaBack).isShown());
        // Cleared so that Host.next returns the dial intent started by the button.
        Host.clear();
        reopened.findViewById(R.id.btnDialVoda).performClick();
        assertEquals("*110#", Host.next(vodafone).getData().getSchemeSpecificPart());
        // With the voucher code typed, a second submit posts the payment, and the record for 60.00
        // carries the code as VoucherCode.
        vodafone.<EditText>findViewById(R.id.edtMDgVoucherCode).setText("731942");
        vodafone.findViewById(R.id.btnMDgSubmit).performClick();
        assertEquals("731942", Host.record("/mobile_payments", "Payment_Amount", "60.00").getJSONObject("Request").getString("VoucherCode"));

        // Provider 3 needs no voucher, so a single submit posts the record.
        Make_Digital_Payment airtelTigo = payFirstBillWith(3);
        airtelTigo.<EditText>findViewById(R.id.txtMDgPhoneNum).setText("0264000001");
        airtelTigo.<EditText>findViewById(R.id.edtMDgAmount).setText("70.00");
        airtelTigo.findViewById(R.id.btnMDgSubmit).performClick();
        JSONObject pending = Host.record("/mobile_payments", "Payment_Amount", "70.00");
        // The local number 0264000001 is sent as 233264000001, with the leading 0 replaced by 233.
        assertEquals("233264000001", pending.getJSONObject("Request").getString("Mobile_Money_Phone_Number"));
        assertEquals("Pending", pending.getString("Status"));
    }

    @Test
    public void onlyACardChoiceShowsTheCardFields() throws Exception {
        // Provider position 5 is the card choice, and it shows the card number field.
        Make_Digital_Payment payment = payFirstBillWith(5);
        assertTrue(payment.findViewById(R.id.txtMDgCardNum).isShown());
        // Switching to position 1 hides the card fields and keeps the phone field shown.
        payment.<Spinner>findViewById(R.id.spinMDgPaymentType).setSelection(1);
        Host.settle();
        assertFalse(payment.findViewById(R.id.txtMDgCardNum).isShown());
        assertTrue(payment.findViewById(R.id.txtMDgPhoneNum).isShown());
    }

    @Test
    public void aCardPaymentReachesItsGatewayAndOpensTheGatewayForm() throws Exception {
        Make_Digital_Payment card = payFirstBillWith(5);
        card.<EditText>findViewById(R.id.txtMDgPhoneNum).setText("+233244000001");
        card.<EditText>findViewById(R.id.edtMDgAmount).setText("80.00");
        card.<EditText>findViewById(R.id.txtMDgCardNum).setText("4111111111111111");
        card.<EditText>findViewById(R.id.txtMDgCardName).setText("Ama Mensah");
        card.<EditText>findViewById(R.id.txtMDgCardMonth).setText("12");
        card.<EditText>findViewById(R.id.txtMDgCardYear).setText("29");
        card.<EditText>findViewById(R.id.txtMDgCardCVV).setText("123");
        card.findViewById(R.id.btnMDgSubmit).performClick();
        // The record carries the typed card number in its request.
        JSONObject pending = Host.record("/mobile_payments", "Payment_Amount", "80.00");
        assertEquals("4111111111111111", pending.getJSONObject("Request").getString("Card_Number"));
        // Once the request is answered, the gateway web layout becomes visible and the submit
        // button is hidden. The record's external_payment_id is then kept in the preference for
        // confirming later.
        Host.waitFor(() -> card.findViewById(R.id.linMDGWeb).getVisibility() == android.view.View.VISIBLE);
        assertFalse(card.findViewById(R.id.btnMDgSubmit).isShown());
        assertEquals(pending.getString("external_payment_id"), preference.getPAIDSERVICECONFIRMID());
    }

    @Test
    public void payAllPaysTheUnpaidBillsTogetherByAirtelTigo() throws Exception {
        Digital_Payment unpaid = Host.open(Digital_Payment.class, new Intent());
        TextView total = unpaid.findViewById(R.id.txtDgTotal);
        // The total text is filled only when the unpaid bills have loaded, so an empty total means
        // the list has not arrived.
        Host.waitFor(() -> !total.getText().toString().isEmpty());
        Host.settle();
        unpaid.<Spinner>findViewById(R.id.spinSelectPayment).setSelection(2);
        Host.settle();
        // Pay all starts the payment screen for every unpaid bill at once.
        unpaid.findViewById(R.id.btnDgPayAll).performClick();
        Make_Digital_Payment payment = payWith(Host.next(unpaid), 3);
        payment.<EditText>findViewById(R.id.txtMDgPhoneNum).setText("0264000002");
        // The amount typed is the value the screens left in Var2, and the record is then found by
        // that same value.
        payment.<EditText>findViewById(R.id.edtMDgAmount).setText(preference.getVar2());
        payment.findViewById(R.id.btnMDgSubmit).performClick();
        JSONObject request = Host.record("/mobile_payments", "Payment_Amount", preference.getVar2()).getJSONObject("Request");
        String bills = request.getString("Student_Bill_General_Ledger_Identifier");
        // The ledger id string has to name both bills 5002 and 5003.
        assertTrue(bills, bills.contains("5002") && bills.contains("5003"));
        JSONObject body = request.getJSONArray("External_Transaction_Body").getJSONObject(0);
        String related = body.getJSONArray("GL_Related_Transactions").toString();
        // The related transactions name 5001 to 5003 but not 5004, so only bills of this child
        // that still owe are included.
        assertTrue(related, related.contains("5001") && related.contains("5002") && related.contains("5003") && !related.contains("5004"));
        assertEquals(54, body.getInt("Currency_Identifier"));
        // The transaction description is copied from the pay-all button's label.
        assertEquals(unpaid.<TextView>findViewById(R.id.btnDgPayAll).getText().toString(), body.getString("Transaction_Description"));
    }

    @Test
    public void anAdvanceIsPaidFromTheBillListWhenNothingIsOwed() throws Exception {
        preference.setStudentId(21); // a pupil with no bills
        ActionMain main = Host.open(ActionMain.class, new Intent());
        android.view.View advance = main.findViewById(R.id.btnDgPayAll);
        // For a child with nothing owed, the pay-all button becomes visible once the empty bill
        // list has loaded. Its tap then opens the payment screen for an advance.
        Host.waitFor(() -> advance.getVisibility() == android.view.View.VISIBLE);
        Host.clear();
        advance.performClick();
        Make_Digital_Payment payment = payWith(Host.next(main), 1);
        payment.<EditText>findViewById(R.id.txtMDgPhoneNum).setText("0244000001");
        payment.<EditText>findViewById(R.id.edtMDgAmount).setText("50.00");
        payment.findViewById(R.id.btnMDgSubmit).performClick();
        assertEquals("Pending", Host.record("/mobile_payments", "Payment_Amount", "50.00").getString("Status"));
    }

    @Test
    public void statementShowsBillsPaymentsAndBalance() throws Exception {
        Student_Performance_Page dashboard = Host.open(Student_Performance_Page.class, new Intent());
        // Opening the dashboard stores the term list, which the statement screen needs in order to
        // preselect a term.
        Host.waitFor(() -> !new UserPreference(dashboard).getListTerm().isEmpty());
        Student_Bill_Statement statement = Host.open(Student_Bill_Statement.class, new Intent());
        // The current term is preselected and loads its statement.
        Host.waitFor(() -> "200.00".equals(((TextView) statement.findViewById(R.id.txtSBBillTotal)).getText().toString().replaceAll("[^0-9.,]", "")));
        // replaceAll keeps only digits, dots and commas, so a label such as "GHS 3,100.00"
        // compares as "3,100.00".
        Host.settle();
        statement.<EditText>findViewById(R.id.edtBillStartDate).setText("01/04/2026");
        statement.<EditText>findViewById(R.id.edtBillEndDate).setText("17/12/2026");
        statement.findViewById(R.id.btnBillSubmit).performClick();
        // Widening the range adds bills and payments, so the totals move from 200.00 to 3,100.00
        // billed and 2,400.00 paid.
        Host.waitFor(() -> "3,100.00".equals(((TextView) statement.findViewById(R.id.txtSBBillTotal)).getText().toString().replaceAll("[^0-9.,]", "")));
        assertEquals("2,400.00", ((TextView) statement.findViewById(R.id.txtSBPaymentTotal)).getText().toString().replaceAll("[^0-9.,]", ""));
    }

    @Test
    public void billStatementDetailListsTheBillsLineItemsAndOpensItsPdf() throws Exception {
        // What a statement row leaves for its detail screen.
        preference.setVar1("5001");
        preference.setVar2("500.00");
        preference.setVar5("GHS");
        preference.setVar6("https://reports.hillview.school.example/bills/5001.pdf");
        preference.setVar7("1500.00");
        preference.setVar8("Partially Paid");
        preference.setVar9("Student Bill");
        // The paid amount is derived from Var7 and Var2 as 1500.00 − 500.00 = 1,000.00.
        Bill_Statement_Detail detail = Host.open(Bill_Statement_Detail.class, new Intent());
        assertEquals("GHS 1,000.00", detail.<TextView>findViewById(R.id.txtBDAmtPaid).getText().toString());
        LinearLayout lines = detail.findViewById(R.id.linearBillDetail);
        // The bill's two line items load asynchronously.
        Host.waitFor(() -> lines.getChildCount() == 2);
        assertEquals("GHS 1,500.00", detail.<TextView>findViewById(R.id.txtSBBillTotal).getText().toString());
        assertEquals("GHS 500.00", detail.<TextView>findViewById(R.id.txtSBBalanceTotal).getText().toString());
        Host.clear();
        // Cleared so that Host.next returns only the view intent, whose data is the Var6 address.
        detail.findViewById(R.id.btnBillDownloadLink).performClick();
        assertEquals("https://reports.hillview.school.example/bills/5001.pdf", Host.next(detail).getDataString());
    }

    @Test
    public void actionMainListsUnpaidBillsAndTheSchoolShop() throws Exception {
        ActionMain shop = Host.open(ActionMain.class, new Intent());
        LinearLayout bills = shop.findViewById(R.id.linDgAllBill);
        // The bill list must load before the shop link is used.
        Host.waitFor(() -> bills != null && bills.getChildCount() > 0);
        shop.findViewById(R.id.txtSchoolShop).performClick();
        Host.settle();
        Spinner groups = shop.findViewById(R.id.spinInventoryGroup);
        // Two entries are expected, and the group name sits at position 1.
        Host.waitFor(() -> groups.getCount() == 2);
        assertEquals("Uniform", groups.getItemAtPosition(1));
        groups.setSelection(1);
        LinearLayout rows = shop.findViewById(R.id.linItems);
        Host.waitFor(() -> rows.getChildCount() == 2);
        Host.settle();
        // The first item row defaults to its first item. Choosing position 2 switches it to
        // another item, and the row amount follows the choice.
        Spinner item = rows.getChildAt(0).findViewById(R.id.spinItem);
        assertEquals("School T-shirt", item.getSelectedItem());
        item.setSelection(2);
        Host.settle();
        assertEquals("Exercise book", item.getSelectedItem());
        assertEquals("3.50", rows.getChildAt(0).<TextView>findViewById(R.id.txtAmount).getText().toString());

        // Choosing mode of payment position 1 and typing a phone number prepares the mobile
        // payment, and the record is then found by its order total of 83.50.
        shop.<Spinner>findViewById(R.id.spinModeOfPay).setSelection(1);
        Host.settle();
        shop.<EditText>findViewById(R.id.edtPhone).setText("0244000001");
        shop.findViewById(R.id.btnSubmit).performClick();
        JSONObject pending = Host.record("/mobile_payments", "Payment_Amount", "83.50");
        // The chosen item's id appears, as a string, in the record's text.
        assertTrue(pending.toString().contains("\"Inventory_Item_Identifier\":\"82\""));
        // No currency was cached, so the school's GHS found by the shop is sent.
        assertEquals("54", pending.getJSONObject("Request").getString("Currency_Identifier"));
    }
}
