// Stand-in for the benefits web service used for tests and the start example.
// Participant services on the in-memory state: accounts, transactions, cards, claims and receipts,
// alerts, profile and dependants, HSA contributions and pay providers.
package stubs.server;

import static stubs.server.Data.find;
import static stubs.server.Data.pub;
import static stubs.server.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import stubs.server.Data.Session;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

final class Participant {

    private Participant() {
    }

    /** Accounts of the plan year asked for: current, previous, future or all. */
    static Reply summary(Session s, Call c) {
        String year = c.q("planyear").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement a : s.p.getAsJsonArray("accounts")) {
            int y = a.getAsJsonObject().get("_year").getAsInt();
            if (year.equals("current") ? y == 0 : year.equals("previous") ? y < 0 : year.equals("future") ? y > 0 : true) {
                out.add(pub(a));
            }
        }
        return Reply.json(out);
    }

    private static JsonObject account(Session s, Call c) {
        return find(s.p.get("accounts"), "FlexAccountKey", c.q("flexaccountkey"));
    }

    /** A part kept with the account (FSA details, HSA investments). */
    static Reply accountPart(Session s, Call c, String part, String empty) {
        JsonObject a = account(s, c);
        return Reply.json(a != null && a.has(part) ? pub(a.get(part)) : JsonParser.parseString(empty));
    }

    static Reply hsaSummary(Session s, Call c) {
        JsonObject a = account(s, c);
        JsonArray out = new JsonArray();
        if (a != null && a.has("_hsa")) {
            out.add(pub(a.get("_hsa")));
        }
        return Reply.json(out);
    }

    static Reply transactions(Session s, Call c) {
        int count = c.q("recordcount").isEmpty() ? 40 : Integer.parseInt(c.q("recordcount"));
        JsonArray out = new JsonArray();
        for (JsonElement t : s.p.getAsJsonArray("transactions")) {
            if (str(t, "_account").equals(c.q("flexaccountkey")) && out.size() < count) {
                out.add(pub(t));
            }
        }
        return Reply.json(out);
    }

    static Reply transactionDetails(Session s, Call c) {
        JsonObject t = find(s.p.get("transactions"), "TransactionId", c.q("transactionid"));
        return t != null && t.has("_details") ? Reply.json(pub(t.get("_details"))) : Reply.text("");
    }

    // ---- cards

    private static JsonObject card(Session s, Call c) {
        return find(s.p.get("cards"), "CardProxyNumber", c.q("card"));
    }

    private static Reply noCard() {
        return Reply.badRequest(12101, "The card was not found.", "Cards");
    }

    static Reply cardDetails(Session s, Call c) {
        JsonObject card = card(s, c);
        if (card == null) {
            return noCard();
        }
        JsonObject details = pub(card).getAsJsonObject();
        Data.merge(details, pub(card.get("_details")).getAsJsonObject());
        return Reply.json(details);
    }

    /** The PIN as the bytes of a PNG picture (an int array, as the app reads it). */
    static Reply cardPin(Session s, Call c) {
        JsonObject card = card(s, c);
        int status = card == null ? 0 : card.get("CardStatusCode").getAsInt();
        if (card == null || !card.has("_pin") || status < 1 || status > 3) {
            return Reply.badRequest(12102, "A PIN is not available for this card.", "Cards");
        }
        JsonArray out = new JsonArray();
        for (byte b : Data.pinPng(str(card, "_pin"))) {
            out.add(b & 255);
        }
        return Reply.json(out);
    }

    static Reply cardStatus(Session s, Call c) {
        JsonObject card = card(s, c);
        if (card == null) {
            return noCard();
        }
        card.addProperty("CardStatusCode", Integer.parseInt(c.q("status").isEmpty() ? "5" : c.q("status")));
        return Reply.json(pub(card));
    }

    /** Orders a replacement card for the employee or the dependant given by dep. */
    static Reply newCard(Data d, Session s, Call c) {
        JsonElement body = c.json();
        String dep = c.q("dep").equals("null") ? "" : c.q("dep");
        JsonObject holder = dep.isEmpty() ? s.p.getAsJsonObject("profile") : find(s.p.get("dependants"), "DependentID", dep);
        if (holder == null) {
            return Reply.badRequest(12103, "The cardholder was not found.", "Cards");
        }
        int key = d.next();
        String last4 = String.format("%04d", (key * 7 + 1234) % 10000);
        JsonObject card = new JsonObject();
        card.addProperty("CardProxyNumber", "PX" + key);
        card.addProperty("CardLast4Digits", last4);
        card.addProperty("_number", "411111000000" + last4);
        card.addProperty("_pin", String.format("%04d", (key * 7919) % 10000));
        card.addProperty("CardStatusCode", 1);
        card.addProperty("DependentId", dep);
        card.addProperty("EmployeeId", str(s.p, "EmployeeId"));
        card.addProperty("FirstName", str(holder, "FirstName"));
        card.addProperty("LastName", str(holder, "LastName"));
        card.addProperty("MiddleInitial", str(holder, "MiddleInitial"));
        card.addProperty("NamePrefix", str(holder, "Prefix"));
        JsonObject details = new JsonObject();
        details.addProperty("EmployeeID", str(s.p, "EmployeeId"));
        details.addProperty("DependentID", dep);
        details.addProperty("EmployerID", str(s.p, "EmployerId"));
        details.addProperty("IssueDate", Data.compact(Data.today()));
        details.addProperty("CardEffectiveDate", Data.compact(Data.today()));
        details.addProperty("CardExpireDate", Data.compact(Data.today().plusYears(3)));
        details.addProperty("PrimaryCard", body != null && body.isJsonObject() && "true".equals(str(body, "PrimaryCard")));
        details.addProperty("CardStatusReasonCode", 0);
        details.addProperty("ShippingAddress", body != null && body.isJsonObject() ? str(body, "ShippingAddress") : "");
        card.add("_details", details);
        s.p.getAsJsonArray("cards").add(card);
        return Reply.json(pub(card));
    }

    // ---- claims and receipts

    /** Accounts, claimants, reimbursement methods and service categories for a new claim. */
    static Reply claimTemplate(Data d, Session s) {
        JsonObject template = pub(d.root.get("ClaimTemplate")).getAsJsonObject();
        JsonObject entry = new JsonObject();
        entry.add("ReimbursementMethod", template.remove("ReimbursementMethod"));
        JsonArray codes = new JsonArray();
        template.remove("ServiceCategoryCodes").getAsJsonArray().forEach(e -> codes.add(e.toString()));
        entry.add("ServiceCategoryCodes", codes);
        JsonArray accounts = new JsonArray();
        for (JsonElement a : s.p.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("_year").getAsInt() == 0) {
                JsonObject info = new JsonObject();
                for (String k : new String[]{"FlexAccountKey", "AccountType", "AccountTypeOptions", "PlanStartDate", "PlanEndDate", "ProductPartnerId"}) {
                    info.add(k, a.getAsJsonObject().get(k));
                }
                accounts.add(info);
            }
        }
        entry.add("AccountsInfo", accounts);
        JsonArray claimants = new JsonArray();
        JsonObject profile = s.p.getAsJsonObject("profile");
        claimants.add(claimant(s, str(s.p, "EmployeeId"), "1", profile));
        for (JsonElement dep : s.p.getAsJsonArray("dependants")) {
            claimants.add(claimant(s, str(dep, "DependentID"), "2", dep.getAsJsonObject()));
        }
        entry.add("Claimants", claimants);
        template.add("ParticipantClaimEntryTemplateData", entry);
        return Reply.json(template);
    }

    private static JsonObject claimant(Session s, String key, String type, JsonObject person) {
        JsonObject c = new JsonObject();
        c.addProperty("CardholderKey", key);
        c.addProperty("CardholderTypeCde", type);
        c.addProperty("EmprId", str(s.p, "EmployerId"));
        c.addProperty("FirstName", str(person, "FirstName"));
        c.addProperty("Initial", str(person, "MiddleInitial"));
        c.addProperty("LastName", str(person, "LastName"));
        c.addProperty("NamePrefix", str(person, "Prefix"));
        c.addProperty("TpaId", str(s.p, "TpaId"));
        return c;
    }

    /** Stores the submitted claims (newest first) and answers them as an array. */
    static Reply submitClaims(Data d, Session s, Call c) {
        JsonElement body = c.json();
        JsonArray in = body != null && body.isJsonObject() && body.getAsJsonObject().has("Claims")
                ? body.getAsJsonObject().getAsJsonArray("Claims") : null;
        if (in == null || in.size() == 0) {
            return Reply.badRequest(12201, "The claim could not be read.", "Claims");
        }
        JsonArray out = new JsonArray();
        JsonArray claims = s.p.getAsJsonArray("claims");
        for (JsonElement e : in) {
            JsonObject claim = e.getAsJsonObject().deepCopy();
            int key = d.next();
            claim.addProperty("ClaimKey", key);
            claim.addProperty("TrackingNum", "TRK" + key);
            claim.addProperty("Status", "Pending");
            claim.addProperty("__type", "ManualClaim:#Stub");
            if (!claim.has("Type")) {
                claim.addProperty("Type", "Manual Claim");
            }
            claim.addProperty("InsertDate", Data.wcfNow());
            claim.addProperty("UpdateDte", Data.wcfNow());
            JsonObject account = find(s.p.get("accounts"), "FlexAccountKey", str(claim, "FlexAcctKey"));
            if (account != null) {
                claim.addProperty("PlanStartDate", str(account, "PlanStartDate"));
                claim.addProperty("PlanEndDate", str(account, "PlanEndDate"));
                if (!claim.has("AcctTypeCde")) {
                    claim.addProperty("AcctTypeCde", str(account, "AccountType"));
                }
            }
            JsonElement who = claim.get("Claimant");
            if (who != null && who.isJsonPrimitive()) {
                claim.add("Claimant", JsonParser.parseString(who.getAsString()));
            }
            JsonElement receipts = claim.remove("ReceiptsInfo");
            claim.add("ReceiptsInfo", new JsonArray());
            if (claim.has("Receipt")) {
                addReceipt(d, s, claim.remove("Receipt"), claim);
            }
            if (receipts != null && receipts.isJsonArray()) {
                receipts.getAsJsonArray().forEach(r -> addReceipt(d, s, r, claim));
            }
            claim.addProperty("HasReceipt", claim.getAsJsonArray("ReceiptsInfo").size() > 0);
            JsonArray reordered = new JsonArray();
            reordered.add(claim);
            reordered.addAll(claims);
            s.p.add("claims", reordered);
            claims = reordered;
            out.add(pub(claim));
        }
        return Reply.json(out);
    }

    /** Keeps the picture of an uploaded receipt and lists it on every target. */
    private static void addReceipt(Data d, Session s, JsonElement receipt, JsonObject... targets) {
        if (receipt == null || !receipt.isJsonObject() || str(receipt, "Base64").isEmpty()) {
            return;
        }
        int key = d.next();
        String name = str(receipt, "FileName").isEmpty() ? "receipt_" + key + ".jpg" : str(receipt, "FileName");
        JsonObject file = new JsonObject();
        file.addProperty("Base64", str(receipt, "Base64"));
        file.addProperty("FileFormat", str(receipt, "FileFormat").isEmpty() ? 4096 : receipt.getAsJsonObject().get("FileFormat").getAsInt());
        file.addProperty("FileName", name);
        s.p.getAsJsonObject("receipts").add(String.valueOf(key), file);
        JsonObject info = new JsonObject();
        info.addProperty("FileKey", key);
        info.addProperty("DocId", "D" + key);
        info.addProperty("DocDisplayName", name);
        info.addProperty("OriginalFileName", name);
        info.addProperty("UploadDate", Data.wcfNow());
        info.addProperty("TpaId", str(s.p, "TpaId"));
        for (JsonObject target : targets) {
            if (!target.has("ReceiptsInfo") || !target.get("ReceiptsInfo").isJsonArray()) {
                target.add("ReceiptsInfo", new JsonArray());
            }
            target.getAsJsonArray("ReceiptsInfo").add(info.deepCopy());
            target.addProperty("HasReceipt", true);
        }
    }

    static Reply claimReceipt(Data d, Session s, Call c) {
        JsonObject claim = find(s.p.get("claims"), "ClaimKey", c.q("claimkey"));
        if (claim == null) {
            return Reply.badRequest(12202, "The claim was not found.", "Claims");
        }
        addReceipt(d, s, c.json(), claim);
        return Reply.json(pub(claim));
    }

    /** A receipt for a card transaction: kept on the transaction and on its claim entry. */
    static Reply posReceipt(Data d, Session s, Call c) {
        String id = c.q("transactionid");
        JsonObject transaction = find(s.p.get("transactions"), "TransactionId", id);
        JsonObject claim = find(s.p.get("claims"), "TransactionId", id);
        if (transaction == null && claim == null) {
            return Reply.badRequest(12203, "The transaction was not found.", "Claims");
        }
        JsonObject[] targets = transaction == null ? new JsonObject[]{claim}
                : claim == null ? new JsonObject[]{transaction} : new JsonObject[]{claim, transaction};
        addReceipt(d, s, c.json(), targets);
        return Reply.json(pub(targets[0]));
    }

    static Reply receipt(Session s, Call c) {
        JsonElement file = s.p.getAsJsonObject("receipts").get(c.q("filekey"));
        return file == null ? Reply.badRequest(12204, "The receipt was not found.", "Claims") : Reply.json(pub(file));
    }

    // ---- alerts, profile, dependants

    static Reply message(Session s, Call c) {
        JsonObject alert = find(s.p.get("alerts"), "CommHistKey", c.q("id"));
        if (alert == null) {
            return Reply.badRequest(12301, "The message was not found.", "Communications");
        }
        JsonObject r = new JsonObject();
        r.addProperty("Body", str(alert, "_body"));
        return Reply.json(r);
    }

    static Reply updateProfile(Session s, Call c) {
        JsonElement body = c.json();
        if (body == null || !body.isJsonObject()) {
            return Reply.badRequest(12401, "The profile could not be read.", "Profile");
        }
        Data.merge(s.p.getAsJsonObject("profile"), body.getAsJsonObject());
        return Reply.json(pub(s.p.get("profile")));
    }

    /** The dependant list, or one dependant when the last path segment is its id. */
    static Reply dependants(Session s, Call c) {
        JsonObject one = find(s.p.get("dependants"), "DependentID", c.last());
        if (one != null) {
            return Reply.json(pub(one));
        }
        JsonObject profile = s.p.getAsJsonObject("profile");
        JsonArray out = new JsonArray();
        for (JsonElement dep : s.p.getAsJsonArray("dependants")) {
            JsonObject r = new JsonObject();
            r.addProperty("DepId", str(dep, "DependentID"));
            r.addProperty("EmpeId", str(s.p, "EmployeeId"));
            r.addProperty("EmprId", str(s.p, "EmployerId"));
            r.addProperty("TpaId", str(s.p, "TpaId"));
            r.addProperty("FirstName", str(dep, "FirstName"));
            r.addProperty("LastName", str(dep, "LastName"));
            r.addProperty("MiddleInitial", str(dep, "MiddleInitial"));
            r.addProperty("NamePrefix", str(dep, "Prefix"));
            r.addProperty("EmpeFullName", (str(profile, "FirstName") + " " + str(profile, "LastName")).trim());
            out.add(r);
        }
        return Reply.json(out);
    }

    static Reply updateDependant(Session s, Call c) {
        JsonObject dep = find(s.p.get("dependants"), "DependentID", c.last());
        JsonElement body = c.json();
        if (dep == null || body == null || !body.isJsonObject()) {
            return Reply.badRequest(12402, "The dependant was not found.", "Profile");
        }
        Data.merge(dep, body.getAsJsonObject());
        dep.addProperty("DependentID", c.last());
        return Reply.json(pub(dep));
    }

    // ---- HSA contributions

    static Reply contributions(Session s, Call c) {
        JsonObject account = account(s, c);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.p.getAsJsonArray("contributions")) {
            if (str(e, "FlexAcctKey").equals(c.q("flexaccountkey"))) {
                JsonObject r = pub(e).getAsJsonObject();
                JsonObject bank = account == null ? null : find(account.get("ExternalBankAccounts"), "ExtBankAcctKey", str(r, "ExternalBankAcctKey"));
                if (str(r, "ExternalBankAccount").isEmpty() && bank != null) {
                    r.addProperty("ExternalBankAccount", bank.toString());
                }
                out.add(r);
            }
        }
        return Reply.json(out);
    }

    /** POST adds a contribution, PUT changes the one with the same PendingContributionKey. */
    static Reply saveContribution(Data d, Session s, Call c) {
        JsonElement body = c.json();
        if (body == null || !body.isJsonObject() || str(body, "FlexAcctKey").isEmpty()) {
            return Reply.badRequest(12501, "The contribution could not be read.", "HSA");
        }
        JsonObject in = body.getAsJsonObject();
        JsonObject stored;
        if (c.method.equals("PUT")) {
            stored = find(s.p.get("contributions"), "PendingContributionKey", str(in, "PendingContributionKey"));
            if (stored == null) {
                return Reply.badRequest(12502, "The contribution was not found.", "HSA");
            }
            Data.merge(stored, in);
        } else {
            stored = in.deepCopy();
            int key = d.next();
            stored.addProperty("PendingContributionKey", key);
            stored.addProperty("ConfirmationNumber", "C-" + key);
            if (str(stored, "PendingContribStatusEnumeration").isEmpty()) {
                stored.addProperty("PendingContribStatusEnumeration", 1);
            }
            stored.addProperty("TpaId", str(s.p, "TpaId"));
            s.p.getAsJsonArray("contributions").add(stored);
        }
        if (!stored.has("ExternalAccountDebitDte")) {
            stored.addProperty("ExternalAccountDebitDte", Data.wcf(Data.today().plusDays(1)));
        }
        return Reply.json(pub(stored));
    }

    /** The day the money leaves the bank: the next working day after the contribution date. */
    static Reply withdrawalDate(Call c) {
        LocalDate day;
        try {
            day = LocalDate.parse(c.q("contributiondate"), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        } catch (RuntimeException e) {
            day = Data.today();
        }
        do {
            day = day.plusDays(1);
        } while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY);
        return Reply.json(Data.GSON.toJsonTree(Data.wcf(day)));
    }

    // ---- pay providers (shared by the TPA)

    static Reply searchProviders(Data d, Call c) {
        JsonElement body = c.json();
        String text = body != null && body.isJsonObject() ? str(body, "SearchText").toLowerCase(Locale.ROOT) : "";
        JsonArray found = new JsonArray();
        for (JsonElement p : d.root.getAsJsonArray("PayProviders")) {
            if (str(p, "ProviderName").toLowerCase(Locale.ROOT).contains(text)) {
                found.add(pub(p));
            }
        }
        JsonObject r = new JsonObject();
        r.add("PayProviders", found);
        r.addProperty("TotalRowCount", found.size());
        return Reply.json(r);
    }

    static Reply saveProvider(Data d, Session s, Call c) {
        JsonElement body = c.json();
        if (body == null || !body.isJsonObject() || str(body, "ProviderName").isEmpty()) {
            return Reply.badRequest(12601, "The provider could not be read.", "PayProvider");
        }
        JsonObject provider = body.getAsJsonObject().deepCopy();
        JsonArray all = d.root.getAsJsonArray("PayProviders");
        JsonObject old = find(all, "PayProviderKey", str(provider, "PayProviderKey"));
        if (old != null) {
            Data.merge(old, provider);
            return Reply.json(pub(old));
        }
        provider.addProperty("PayProviderKey", String.valueOf(d.next()));
        if (str(provider, "ProviderId").isEmpty()) {
            provider.addProperty("ProviderId", String.valueOf(d.next()));
        }
        provider.addProperty("TpaId", str(s.p, "TpaId"));
        provider.addProperty("StatusCde", 1);
        provider.addProperty("StatusDesc", "Active");
        all.add(provider);
        return Reply.json(pub(provider));
    }
}
