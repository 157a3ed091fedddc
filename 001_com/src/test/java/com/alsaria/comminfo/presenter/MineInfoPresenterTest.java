/*
 * Tests the common-info presenter by giving it dynamic-proxy views that record each method the
 * presenter calls, with its first argument. The test then waits for a method name to appear, which
 * shows the asynchronous answer has arrived. Two presenters can share one calls list and last map:
 * one bound to an address view for listing, one bound to a progress view for deleting. The list is
 * cleared before each wait, so an earlier call cannot end it early.
 */
package com.alsaria.comminfo.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.comminfo.ui.view.AddressInfoView;
import com.alsaria.comminfo.ui.view.ProgressView;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The common-info presenter against the replacement server as lina: which of its view's calls
 * each answer ends in (the travellers listed, an empty list with its tip, a refused edit with the
 * server's message, the invoice titles).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineInfoPresenterTest {

    private ServerSession session;
    /**
     * Method names in call order, with duplicates kept; last maps each name to the first argument
     * of its most recent call and is never cleared.
     */
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> last = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void travellersListedThenDeletedUntilTheEmptyTipShows() throws Exception {
        // Bound to an AddressInfoView proxy, so showPersons, showError and showInvoices are
        // recorded here.
        MineInfoPresenter list = new MineInfoPresenter(view(AddressInfoView.class));
        list.loadContacts(app(), false);
        ServerSession.waitFor(() -> calls.contains("showPersons"));
        List<?> persons = (List<?>) last.get("showPersons");
        // The server holds two travellers; the checked name is at index 1.
        assertEquals(2, persons.size());
        assertEquals("张强", ((PersonItem) persons.get(1)).getReceiverName());

        // A second presenter bound to a ProgressView proxy; its proxy writes to the same calls
        // list and last map.
        MineInfoPresenter edit = new MineInfoPresenter(view(ProgressView.class));
        for (Object p : persons) {
            // Cleared before each delete, so the previous delete's showLoading cannot satisfy this
            // wait.
            calls.clear();
            edit.deleteContact(app(), ((PersonItem) p).getReceiverId(), "CONTACT");
            // showLoading is the view's "deleted"
            ServerSession.waitFor(() -> calls.contains("showLoading"));
        }
        // Cleared so the wait below sees only the reload's calls.
        calls.clear();
        list.loadContacts(app(), false);
        ServerSession.waitFor(() -> calls.contains("showError"));
        // last still holds the first load's two-person list unless the reload called showPersons
        // again, so a size of 0 shows the reload reported the empty list.
        assertEquals(0, ((List<?>) last.get("showPersons")).size());
        assertEquals("亲，您还没有常用游客哦~\n请点击上方的“新增常用游客”进行添加哦~", last.get("showError"));
    }

    @Test
    public void invoiceTitlesListed() throws Exception {
        new MineInfoPresenter(view(AddressInfoView.class)).loadInvoiceVouchers(app());
        ServerSession.waitFor(() -> calls.contains("showInvoices"));
        List<?> titles = (List<?>) last.get("showInvoices");
        assertEquals(1, titles.size());
        assertEquals("上海丽行旅游咨询有限公司",
                ((com.alsaria.android.comminfo.pbc.bean.InvoiceItem) titles.get(0)).getTitle());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A view that records each call the presenter makes on it, with its argument. */
    private <T> T view(Class<T> type) {
        // The handler returns null for every method, so it suits only view methods that return
        // void or an object; a primitive return type would throw a NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // Proxy passes null args for a method with no parameters, which is recorded as null;
            // only the first argument of longer calls is kept.
            last.put(method.getName(), args == null ? null : args[0]);
            return null;
        }));
    }
}
