/*
 * Exercises the paid-service screens against the backend that Host.backend() returns: looking up a
 * service price, paying through a gateway, validating the payment and opening a paid transcript. A
 * payment leaves a record in /mobile_payments that stays pending, so the tests either call
 * gatewayReportsPaid to mark it paid or set the CheckForPay preference to "1" themselves. The
 * shared preference object carries the price, the confirm id and the paid flag between the
 * screens. Host.waitFor and Host.settle let the screens' requests finish before anything is
 * asserted.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaidServicesTest {

    /**
     * Read and written by the tests to check or preset what the screens store: the price, the
     * confirm id and the paid flag.
     */
    private UserPreference preference;

    @Before
    public void chooseFirstChild() throws Exception {
        // The backend is fetched before a child is chosen, and every test here works on the child
        // at position 0.
        Host.backend();
        Host.chooseChild(0);
        preference = new UserPreference(RuntimeEnvironment.getApplication());
    }

    /** Test-only: the gateway reports the payment paid, which the stand-in itself never does. */
    private static void gatewayReportsPaid(String externalPaymentId) throws Exception {
        // The record is changed through the object Host.record returns, so the next validation
        // request reads status code 01 and Paid instead of 03 and Pending.
        JSONObject payment = Host.record("/mobile_payments", "external_payment_id", externalPaymentId);
        // Holds the lock of the backend object whose request handling is synchronized on it, so a
        // validation being served sees the record either wholly before or wholly after the change.
        synchronized (Host.backend()) {
            payment.put("Status_Code", "01").put("Status", "Paid").put("External_Payment_Status", "Paid");
        }
    }

    /** Pays for the service by MTN mobile money up to the gateway's answer. */
    private void payByMobileMoney() throws Exception {
        Paid_Services_Payment payment = paymentWith(1);
        // The number carries the country code; the form without it is refused, as the provider-4
        // payment below shows.
        payment.<EditText>findViewById(R.id.edtMDgPhoneNum).setText("+233244000001");
        payment.findViewById(R.id.btnPSPay).performClick();
        // Waits until the gateway's answer has been stored as the confirm id; until then the
        // preference is empty.
        Host.waitFor(() -> !preference.getPAIDSERVICECONFIRMID().isEmpty());
    }

    @Test
    public void paidServicesLooksUpThePriceAndOpensTheFeatureOnce() throws Exception {
        Paid_Services services = Host.open(Paid_Services.class, new Intent());
        services.findViewById(R.id.btnPSTranscript).performClick();
        // Choosing the transcript service starts a price lookup, and the wait ends once the
        // looked-up price, here 10.00, is stored.
        Host.waitFor(() -> "10.00".equals(preference.getSERVICEPRICE()));
        assertEquals(Transcript_Main.class.getName(), Host.next(services).getComponent().getClassName());
        // Exactly one activity was started, so the feature screen opens once and not again after
        // the price arrives.
        assertEquals(1, Host.startedCount());
    }

    @Test
    public void mobileMoneyPaymentStaysUnpaidUntilTheGatewaySaysSo() throws Exception {
        payByMobileMoney();
        // The confirm id is the gateway's external payment id, which is the key gatewayReportsPaid
        // looks the record up by.
        String paymentId = preference.getPAIDSERVICECONFIRMID();

        Paid_Services_Payment validation = Host.open(Paid_Services_Payment.class, new Intent());
        validation.findViewById(R.id.btnPSValidate).performClick();
        // Lets the validation request finish; the record is still pending, so the paid flag stays
        // empty.
        Host.settle();
        assertEquals("", preference.getCheckForPay());

        gatewayReportsPaid(paymentId);
        validation.findViewById(R.id.btnPSValidate).performClick();
        // Once the record reads paid, the same button sets the paid flag to 1.
        Host.waitFor(() -> "1".equals(preference.getCheckForPay()));
    }

    @Test
    public void transcriptDownloadStaysBehindThePaidCheck() throws Exception {
        Transcript_Main menu = Host.open(Transcript_Main.class, new Intent());
        // The menu only starts the transcript screen; the test then opens that screen directly
        // with Host.open.
        menu.findViewById(R.id.btnGESTranscript).performClick();
        assertEquals(Student_Transcript.class.getName(), Host.next(menu).getComponent().getClassName());
        Student_Transcript transcript = Host.open(Student_Transcript.class, new Intent());
        Spinner category = transcript.findViewById(R.id.spinTransCategory);
        // Waits until the categories have loaded past the first entry, then settles so pending
        // work has run before a category is selected.
        Host.waitFor(() -> category.getCount() > 1);
        Host.settle();
        category.setSelection(1);
        Spinner date = transcript.findViewById(R.id.spinTransDate);
        // Choosing category 1 loads the report dates; a count of two means one report date follows
        // the first entry.
        Host.waitFor(() -> date.getCount() == 2);
        Host.settle();
        assertEquals("20/11/2026 at 10:30", date.getItemAtPosition(1));
        date.setSelection(1);
        LinearLayout main = transcript.findViewById(R.id.linTransMain);
        Host.waitFor(() -> main.getChildCount() > 0);
        // Picking the date fills the main layout with the report, and its remarks text is checked.
        assertTrue(Host.texts(main).contains("A diligent pupil"));
        main.findViewById(R.id.txtDownloadTranscript).performClick();
        // Before any payment, the download link sends the user to the payment screen.
        assertEquals(Paid_Services_Payment.class.getName(), Host.next(transcript).getComponent().getClassName());

        payByMobileMoney();
        // Paying alone leaves the flag empty; the download link checks for 1.
        preference.setCheckForPay("1");
        main.findViewById(R.id.txtDownloadTranscript).performClick();
        // A download that finds the flag set resets it to empty, which is what this wait looks
        // for.
        Host.waitFor(() -> "".equals(preference.getCheckForPay()));
    }

    @Test
    public void igcseTranscriptOpensThePdfOnceTheServiceIsPaid() throws Exception {
        // Pays, marks the record paid and sets the flag, so the download below finds the service
        // paid.
        payByMobileMoney();
        gatewayReportsPaid(preference.getPAIDSERVICECONFIRMID());
        preference.setCheckForPay("1");

        IGCSE_Transcript igcse = Host.open(IGCSE_Transcript.class, new Intent());
        Spinner category = igcse.findViewById(R.id.spinIGCSECategory);
        Host.settle();
        // Category 1 must be chosen before submit, which then requests the IGCSE report dates.
        category.setSelection(1);
        Host.settle();
        igcse.findViewById(R.id.btnIGSCESubmit).performClick();
        Spinner date = igcse.findViewById(R.id.spinIGCSEDate);
        Host.waitFor(() -> date.getCount() == 2);
        Host.settle();
        date.setSelection(1);
        LinearLayout main = igcse.findViewById(R.id.linIGSCEMain);
        Host.waitFor(() -> Host.texts(main).contains("Mathematics"));
        // Clears the started intents, so the one checked below comes from the download click
        // rather than an earlier screen.
        Host.clear();
        igcse.findViewById(R.id.txtDownloadTranscript).performClick();
        Host.waitFor(() -> Host.next(igcse) != null);
        // The download opens the report's PDF address as the intent's data.
        assertEquals("https://reports.hillview.school.example/transcript/igcse-71.pdf", Host.next(igcse).getDataString());
    }

    @Test
    public void generateAfterViewingAnOfficialTranscriptListsTheNewUnofficialOne() throws Exception {
        Student_Transcript transcript = Host.open(Student_Transcript.class, new Intent());
        Spinner date = transcript.findViewById(R.id.spinTransDate);
        Host.settle();
        transcript.<Spinner>findViewById(R.id.spinTransCategory).setSelection(1);
        Host.waitFor(() -> date.getCount() == 2);
        // Switching to the generate option and submitting asks the backend for a new unofficial
        // transcript.
        transcript.<android.widget.RadioGroup>findViewById(R.id.radioMainGES).check(R.id.radioGESGenerate);
        transcript.findViewById(R.id.btnSTSubmit).performClick();
        // The new entry takes position 1 in place of the official one instead of being added, so
        // the date list still holds two entries.
        Host.waitFor(() -> "17/12/2026 at 09:00".equals(date.getItemAtPosition(1)));
        assertEquals(2, date.getCount());

        IGCSE_Transcript igcse = Host.open(IGCSE_Transcript.class, new Intent());
        Spinner igcseDate = igcse.findViewById(R.id.spinIGCSEDate);
        Host.settle();
        igcse.<Spinner>findViewById(R.id.spinIGCSECategory).setSelection(1);
        Host.settle();
        igcse.findViewById(R.id.btnIGSCESubmit).performClick();
        Host.waitFor(() -> igcseDate.getCount() == 2);
        igcse.<android.widget.RadioGroup>findViewById(R.id.radioMainGES).check(R.id.radioGESGenerate);
        igcse.findViewById(R.id.btnIGSCESubmit).performClick();
        Host.waitFor(() -> "17/12/2026 at 09:30".equals(igcseDate.getItemAtPosition(1)));
        assertEquals(2, igcseDate.getCount());
        // Opens IGCSC_Transcript without any assertion, so this step fails only if starting it
        // throws.
        Host.open(IGCSC_Transcript.class, new Intent());
    }

    /** Opens the payment screen with the providers loaded and picks the one at the position. */
    private Paid_Services_Payment paymentWith(int provider) throws Exception {
        // The price is stored before the screen is created, so the screen finds 10.00 when it
        // starts.
        preference.setSERVICEPRICE("10.00");
        Paid_Services_Payment payment = Host.open(Paid_Services_Payment.class, new Intent());
        Spinner type = payment.findViewById(R.id.spinPaymentType);
        // A count above 1 shows the providers have loaded, past the spinner's first entry.
        Host.waitFor(() -> type.getCount() > 1);
        Host.settle();
        type.setSelection(provider);
        // Settles again so whatever the provider choice changes on the screen is in place before
        // the caller fills in the form.
        Host.settle();
        return payment;
    }

    @Test
    public void interpayAndCardPaymentsReachTheirGatewayAndStayUnpaid() throws Exception {
        Paid_Services_Payment interpay = paymentWith(4);
        interpay.<EditText>findViewById(R.id.edtMDgPhoneNum).setText("0244000001");
        interpay.findViewById(R.id.btnPSPay).performClick();
        // A number without the +233 prefix is refused with a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        interpay.<EditText>findViewById(R.id.edtMDgPhoneNum).setText("+233244000001");
        interpay.findViewById(R.id.btnPSPay).performClick();
        Host.waitFor(() -> !preference.getPAIDSERVICECONFIRMID().isEmpty());

        Paid_Services_Payment card = paymentWith(5);
        card.<EditText>findViewById(R.id.edtMDgPhoneNum).setText("+233244000001");
        card.<EditText>findViewById(R.id.txtMDgCardNum).setText("4111111111111111");
        card.<EditText>findViewById(R.id.txtMDgCardName).setText("Ama Mensah");
        card.<EditText>findViewById(R.id.txtMDgCardMonth).setText("12");
        card.<EditText>findViewById(R.id.txtMDgCardYear).setText("29");
        card.<EditText>findViewById(R.id.txtMDgCardCVV).setText("123");
        card.findViewById(R.id.btnPSPay).performClick();
        // The pending payment record keeps the whole request, so the wait looks for the card
        // number in the records' text. The lambda cannot throw checked exceptions, so any
        // exception is wrapped in an AssertionError.
        Host.waitFor(() -> {
            try {
                synchronized (Host.backend()) {
                    return Host.backend().records("/mobile_payments").toString().contains("4111111111111111");
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Neither gateway reports the payment paid, so the paid flag stays empty.
        assertEquals("", preference.getCheckForPay());
    }
}
