// Stand-in for the app's REST backend (api/IApi.java): an in-memory HTTP server on 127.0.0.1 that
// serves every endpoint the app calls, mails to an outbox it logs, writes chat messages into the
// Firebase database stand-in and asks the Stripe stand-in whether a payment went through.
package backend;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stripe.android.StripeServer;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /**
     * One mail "sent" by the backend.
     */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    private static final int OK = 0;
    private static final int ERROR_GENERIC = -1;

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
            .disableHtmlEscaping()
            .create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<Mail> OUTBOX = Collections.synchronizedList(new ArrayList<>());

    private static String sBaseUrl;
    private static Store sStore;
    private static volatile int sMinAppVersion = 0;

    private BackendServer() {
    }

    /**
     * Starts the server once and returns its base URL, e.g. "http://127.0.0.1:40123/v1/".
     */
    public static synchronized String start() {
        if (sBaseUrl == null) {
            try {
                sStore = new Store(GSON);
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/v1/", BackendServer::handle);
                server.setExecutor(Executors.newSingleThreadExecutor(runnable -> {
                    Thread thread = new Thread(runnable, "backend");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
                System.out.println("[backend] " + sBaseUrl);
            } catch (Exception e) {
                throw new IllegalStateException("Backend non avviato", e);
            }
        }
        return sBaseUrl;
    }

    /**
     * The mails sent so far, oldest first.
     */
    public static List<Mail> outbox() {
        synchronized (OUTBOX) {
            return new ArrayList<>(OUTBOX);
        }
    }

    /**
     * app/check_versions answers code 11 for an app version below this one. A version "a.b.c"
     * counts as a * 10000 + b * 100 + c, so the app's "1.0.10" is 10010.
     */
    public static void setMinAppVersion(int version) {
        sMinAppVersion = version;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (sStore) {
                reply = new Request(exchange).route();
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, ERROR_GENERIC, "Errore del server");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static void mail(String to, String subject, String body) {
        // Nothing is delivered: the mail is only kept in OUTBOX, which outbox() copies, and
        // printed to standard output.
        OUTBOX.add(new Mail(to, subject, body));
        System.out.println("[backend mail] to: " + to + "\n[backend mail] subject: " + subject + "\n" + body);
    }

    static String hex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, GSON.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply envelope(int status, int code, String message, JsonElement data) {
            JsonObject json = new JsonObject();
            json.addProperty("code", code);
            json.addProperty("message", message);
            if (data != null) {
                json.add("data", data);
            }
            return json(status, json);
        }

        static Reply ok(int code, JsonElement data) {
            return envelope(200, code, code == OK ? "OK" : "Email non verificata", data);
        }

        static Reply fail(int status, int code, String message) {
            return envelope(status, code, message, null);
        }
    }

    /**
     * One request: its parsed input, the calling user and the route it takes.
     */
    private static final class Request {
        private final Store mStore = sStore;
        private final String mMethod;
        private final String[] mPath;
        private final Map<String, String> mQuery = new HashMap<>();
        private final JsonObject mJson;
        private final Map<String, Multipart.Part> mParts;
        private final String mAuthorization;
        private final List<String> mArgs = new ArrayList<>();
        private Store.User mMe;

        Request(HttpExchange exchange) throws IOException {
            mMethod = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().substring("/v1/".length());
            mPath = path.replaceAll("/+$", "").split("/");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    mQuery.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = contentType != null && contentType.startsWith("multipart/");
            mParts = multipart ? Multipart.parse(body, contentType) : new HashMap<>();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            mJson = !multipart && text.startsWith("{") ? GSON.fromJson(text, JsonObject.class) : new JsonObject();
            mAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        /**
         * True when the method and path match; each "*" segment is captured for arg().
         */
        private boolean is(String method, String pattern) {
            String[] segments = pattern.split("/");
            if (!mMethod.equals(method) || segments.length != mPath.length) {
                return false;
            }
            mArgs.clear();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].equals("*")) {
                    mArgs.add(mPath[i]);
                } else if (!segments[i].equals(mPath[i])) {
                    return false;
                }
            }
            return true;
        }

        private int arg(int index) {
            try {
                return Integer.parseInt(mArgs.get(index));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private String str(String key) {
            JsonElement value = mJson.get(key);
            if (value != null && !value.isJsonNull()) {
                return value.getAsString();
            }
            Multipart.Part part = mParts.get(key);
            return part == null ? null : part.text();
        }

        private int num(String key) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (Exception e) {
                return 0;
            }
        }

        private static boolean empty(String text) {
            return text == null || text.trim().isEmpty();
        }

        Reply route() {
            if (is("GET", "files/*")) return file(mArgs.get(0));
            if (is("POST", "auth/login")) return login();
            if (is("POST", "auth/signup")) return signup();
            if (is("POST", "auth/forgot_password")) return forgotPassword();
            if (is("POST", "app/check_versions")) return checkVersions();

            String token = mAuthorization != null && mAuthorization.startsWith("Bearer ") ? mAuthorization.substring(7) : "";
            mMe = mStore.userByToken(token);
            if (mMe == null) return Reply.fail(401, 401, "Non autorizzato");

            if (is("GET", "auth/resend_email")) return resendEmail();
            if (is("POST", "auth/change_email")) return changeEmail();
            if (is("POST", "auth/verify_email")) return verifyEmail();
            if (is("GET", "users/me")) return Reply.ok(mMe.verified == 1 ? OK : 7, userData(mMe));
            if (is("PUT", "users/me")) return updateUser();
            if (is("POST", "users/me/image")) return updateUserImage();
            if (is("POST", "instances")) return instance();
            if (is("GET", "categories/me")) return myCategories();
            if (is("POST", "categories/me")) return updateMyCategories();
            if (is("GET", "projects/questions")) return questions();
            if (is("GET", "projects/me")) return projectList(myProjects());
            if (is("POST", "projects")) return createProject();
            if (is("GET", "projects/*")) return projectByUser(arg(0));
            if (is("DELETE", "projects/*")) return deleteProject(arg(0));
            if (is("GET", "pro/projects")) return openProjects();
            if (is("GET", "pro/projects/me")) return projectList(bidProjects());
            if (is("GET", "pro/projects/*")) return projectByPro(arg(0));
            if (is("POST", "pro/projects/*/bid")) return bid(arg(0));
            if (is("GET", "bids/*/pro")) return bidPro(arg(0));
            if (is("POST", "bids/*/assign")) return assign(arg(0));
            if (is("POST", "reports")) return report();
            if (is("POST", "invites/projects")) return invite();
            if (is("GET", "chat/*/users")) return chatUsers(arg(0));
            if (is("POST", "chat/*/send")) return chatSend(arg(0));
            if (is("POST", "chat/*/read")) return chatRead(arg(0));
            if (is("GET", "credits/products")) return data("products", GSON.toJsonTree(mStore.seed.products));
            if (is("GET", "credits/payments")) return data("payments", GSON.toJsonTree(mMe.payments));
            if (is("POST", "credits/ephemeral_keys")) return ephemeralKey();
            if (is("POST", "credits/payment_intent")) return paymentIntent();
            if (is("POST", "credits/checkout")) return checkout();
            return Reply.fail(404, ERROR_GENERIC, "Risorsa non trovata");
        }

        // ---- answers

        private static Reply data(String key, JsonElement value) {
            JsonObject data = new JsonObject();
            data.add(key, value);
            return Reply.ok(OK, data);
        }

        private static JsonObject userData(Store.User user) {
            JsonObject data = new JsonObject();
            data.add("user", selfJson(user));
            return data;
        }

        /**
         * The caller's own account, with its tokens and categories.
         */
        private static JsonObject selfJson(Store.User user) {
            JsonObject json = GSON.toJsonTree(user).getAsJsonObject();
            json.addProperty("country_name", sStore.countryName(user.countryId));
            json.addProperty("city_name", sStore.cityName(user.cityId));
            json.add("categories", categoriesJson(user));
            return json;
        }

        /**
         * The user's own categories, each marked selected.
         */
        private static JsonArray categoriesJson(Store.User user) {
            JsonArray categories = new JsonArray();
            for (int id : user.categories) {
                categories.add(categoryJson(sStore.category(id), true));
            }
            return categories;
        }

        /**
         * Someone else's profile: no tokens, no credits.
         */
        private static JsonObject publicJson(Store.User user) {
            JsonObject json = selfJson(user);
            json.remove("token");
            json.remove("firebase_custom_token");
            json.remove("credits");
            return json;
        }

        private static JsonObject categoryJson(Store.Category category, boolean selected) {
            JsonObject json = new JsonObject();
            json.addProperty("category_id", category.categoryId);
            json.addProperty("name", category.value);
            json.addProperty("order", category.order);
            json.addProperty("selected", selected ? 1 : 0);
            return json;
        }

        /**
         * A pro as the customer sees them for one bid.
         */
        private JsonObject bidderJson(Store.Bid bid) {
            JsonObject json = publicJson(mStore.user(bid.proId));
            json.addProperty("bid_id", bid.bidId);
            json.addProperty("bid_status", bid.status);
            json.addProperty("status", bid.status);
            json.addProperty("chat_counter", bid.userUnread);
            return json;
        }

        /**
         * The project as the caller sees it: the owner gets the bidders and the unread messages
         * of all chats, a pro their own bid and its unread messages.
         */
        private JsonObject projectJson(Store.Project project) {
            JsonObject json = GSON.toJsonTree(project).getAsJsonObject();
            Store.User owner = mStore.user(project.userId);
            List<Store.Bid> bids = mStore.bidsOf(project.projectId);
            Store.Bid mine = mStore.bid(project.projectId, mMe.userId);
            json.addProperty("user_fullname", owner.name + " " + owner.surname);
            json.addProperty("user_profile_url", owner.profileUrl);
            json.addProperty("expired", expired(project));
            json.addProperty("bids_count", bids.size());
            json.addProperty("bid_id", mine == null ? 0 : mine.bidId);
            json.addProperty("free_credits_invite", mStore.seed.inviteCredits);
            int unread = mine == null ? 0 : mine.proUnread;
            if (owner == mMe) {
                JsonArray pros = new JsonArray();
                for (Store.Bid bid : bids) {
                    pros.add(bidderJson(bid));
                    unread += bid.userUnread;
                }
                json.add("pros", pros);
            }
            json.addProperty("chat_counter", unread);
            return json;
        }

        private static boolean expired(Store.Project project) {
            return project.expirationDate.before(new Date());
        }

        private Reply projectList(List<Store.Project> projects) {
            JsonArray list = new JsonArray();
            for (Store.Project project : projects) {
                list.add(projectJson(project));
            }
            return data("projects", list);
        }

        private Reply file(String name) {
            Store.StoredFile file = mStore.files.get(name);
            return file == null ? Reply.fail(404, ERROR_GENERIC, "File non trovato") : new Reply(200, file.data, file.type);
        }

        /**
         * Keeps an uploaded file and returns the URL this server serves it at.
         */
        private String saveFile(Multipart.Part part) {
            String filename = part.filename == null ? "file" : part.filename;
            int dot = filename.lastIndexOf('.');
            String extension = dot < 0 ? "" : filename.substring(dot).toLowerCase();
            Store.StoredFile file = new Store.StoredFile();
            file.data = part.data;
            file.type = extension.equals(".pdf") ? "application/pdf"
                    : extension.equals(".png") ? "image/png"
                    : extension.equals(".jpg") || extension.equals(".jpeg") ? "image/jpeg"
                    : part.type != null && !part.type.contains("*") ? part.type : "application/octet-stream";
            String name = hex(8) + extension;
            mStore.files.put(name, file);
            return sBaseUrl + "files/" + name;
        }

        private static void sendCode(Store.User user) {
            user.verificationCode = String.valueOf(100000 + RANDOM.nextInt(900000));
            mail(user.email, "Verifica il tuo account", "Ciao " + user.name + ",\n"
                    + "per attivare il tuo account inserisci questo codice nell'app.\n"
                    + "Codice di verifica: " + user.verificationCode + "\n");
        }

        // ---- auth and account

        private Reply login() {
            Store.User user = mStore.userByEmail(str("email"));
            if (user == null) return Reply.fail(400, 1, "Email non trovata");
            if (!user.password.equals(str("password"))) return Reply.fail(400, 2, "Password errata");
            return Reply.ok(user.verified == 1 ? OK : 7, userData(user));
        }

        private Reply signup() {
            String email = str("email");
            if (empty(str("name")) || empty(str("surname")) || empty(email) || empty(str("password"))) {
                return Reply.fail(500, ERROR_GENERIC, "Dati mancanti");
            }
            if (mStore.userByEmail(email) != null) return Reply.fail(400, 3, "Email già registrata");
            Store.User user = new Store.User();
            user.userId = mStore.nextId();
            user.type = num("type");
            user.name = str("name").trim();
            user.surname = str("surname").trim();
            user.email = email.trim().toLowerCase();
            user.password = str("password");
            user.countryId = num("country_id");
            user.cityId = num("city_id");
            user.creationDate = new Date();
            user.privacyPolicyDate = user.creationDate;
            user.token = hex(24);
            user.firebaseCustomToken = "fb_" + user.userId + "_" + hex(16);
            Multipart.Part picture = mParts.get("file");
            if (picture != null) {
                user.profileUrl = saveFile(picture);
            }
            mStore.users.add(user);
            if (user.type == 1 && mStore.seed.welcomeCredits > 0) {
                mStore.payment(user, 2, "Crediti di benvenuto", mStore.seed.welcomeCredits);
            }
            sendCode(user);
            return Reply.ok(OK, userData(user));
        }

        /**
         * Sets a temporary password and mails it.
         */
        private Reply forgotPassword() {
            Store.User user = mStore.userByEmail(str("email"));
            if (user == null) return Reply.fail(400, 1, "Email non trovata");
            user.password = hex(4);
            mail(user.email, "Recupero password", "Ciao " + user.name + ",\n"
                    + "abbiamo ricevuto una richiesta di recupero della password.\n"
                    + "La tua nuova password temporanea è: " + user.password + "\n");
            return Reply.ok(OK, null);
        }

        private Reply checkVersions() {
            int version = 0;
            for (String part : String.valueOf(str("version")).split("\\.")) {
                try {
                    version = version * 100 + Integer.parseInt(part.trim());
                } catch (NumberFormatException e) {
                    version = version * 100;
                }
            }
            if (version < sMinAppVersion) return Reply.fail(400, 11, "Aggiorna l'app all'ultima versione");
            return Reply.ok(OK, null);
        }

        private Reply resendEmail() {
            if (mMe.verified == 1) return Reply.fail(500, ERROR_GENERIC, "Account già verificato");
            sendCode(mMe);
            return Reply.ok(OK, null);
        }

        private Reply changeEmail() {
            String email = str("email");
            if (empty(email) || !email.contains("@")) return Reply.fail(500, ERROR_GENERIC, "Email non valida");
            Store.User other = mStore.userByEmail(email);
            if (other != null && other != mMe) return Reply.fail(400, 3, "Email già registrata");
            mMe.email = email.trim().toLowerCase();
            mMe.verified = 0;
            sendCode(mMe);
            return Reply.ok(OK, userData(mMe));
        }

        private Reply verifyEmail() {
            String code = str("verification_code");
            if (mMe.verified == 1) return Reply.ok(OK, userData(mMe));
            if (code == null || !code.trim().equals(mMe.verificationCode)) {
                return Reply.fail(500, ERROR_GENERIC, "Codice di verifica non valido");
            }
            mMe.verified = 1;
            mMe.verificationCode = null;
            return Reply.ok(OK, userData(mMe));
        }

        /**
         * Only the fields sent change; name and surname only when not empty.
         */
        private Reply updateUser() {
            if (!empty(str("name"))) mMe.name = str("name").trim();
            if (!empty(str("surname"))) mMe.surname = str("surname").trim();
            if (str("country_id") != null) mMe.countryId = num("country_id");
            if (str("city_id") != null) mMe.cityId = num("city_id");
            if (mJson.has("phone")) mMe.phone = str("phone");
            if (mJson.has("company")) mMe.company = str("company");
            if (mJson.has("description")) mMe.description = str("description");
            if (mJson.has("website_url")) mMe.websiteUrl = str("website_url");
            if (mJson.has("linkedin_url")) mMe.linkedinUrl = str("linkedin_url");
            if (mJson.has("business_name")) mMe.businessName = str("business_name");
            if (mJson.has("tax_code")) mMe.taxCode = str("tax_code");
            if (mJson.has("vat_info")) mMe.vatInfo = str("vat_info");
            if (mJson.has("pec_email")) mMe.pecEmail = str("pec_email");
            if (mJson.has("fe_code")) mMe.feCode = str("fe_code");
            if (str("near_projects_push") != null) mMe.nearProjectsPush = flag(str("near_projects_push"));
            if (str("near_projects_email") != null) mMe.nearProjectsEmail = flag(str("near_projects_email"));
            return Reply.ok(OK, userData(mMe));
        }

        private static int flag(String value) {
            return "1".equals(value) || "true".equalsIgnoreCase(value) ? 1 : 0;
        }

        private Reply updateUserImage() {
            Multipart.Part picture = mParts.get("file");
            if (picture == null || picture.data.length == 0) return Reply.fail(500, ERROR_GENERIC, "Immagine mancante");
            mMe.profileUrl = saveFile(picture);
            return Reply.ok(OK, userData(mMe));
        }

        private Reply instance() {
            if (empty(str("instance_id"))) return Reply.fail(500, ERROR_GENERIC, "Instance id mancante");
            mMe.instanceId = str("instance_id");
            mMe.os = str("os");
            return Reply.ok(OK, null);
        }

        // ---- catalogue

        private Reply myCategories() {
            List<Store.Category> categories = new ArrayList<>(mStore.seed.categories);
            categories.sort((a, b) -> a.order - b.order);
            JsonArray list = new JsonArray();
            for (Store.Category category : categories) {
                list.add(categoryJson(category, mMe.categories.contains(category.categoryId)));
            }
            return data("categories", list);
        }

        private Reply updateMyCategories() {
            JsonElement sent = mJson.get("categories");
            List<Integer> ids = new ArrayList<>();
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement id : sent.getAsJsonArray()) {
                    if (mStore.category(id.getAsInt()) == null) return Reply.fail(500, ERROR_GENERIC, "Categoria non valida");
                    if (!ids.contains(id.getAsInt())) ids.add(id.getAsInt());
                }
            }
            if (ids.isEmpty() || ids.size() > 3) return Reply.fail(500, ERROR_GENERIC, "Scegli da 1 a 3 categorie");
            mMe.categories = ids;
            return Reply.ok(OK, null);
        }

        private Reply questions() {
            JsonObject data = new JsonObject();
            data.add("categories", GSON.toJsonTree(mStore.seed.categories));
            data.add("questions", GSON.toJsonTree(mStore.seed.questions));
            return Reply.ok(OK, data);
        }

        // ---- projects

        private Reply createProject() {
            Store.Category category = mStore.category(num("category_id"));
            Store.Subcategory subcategory = null;
            for (Store.Subcategory item : category == null ? new ArrayList<Store.Subcategory>() : category.subcategories) {
                if (item.subcategoryId == num("subcategory_id")) subcategory = item;
            }
            if (subcategory == null || empty(str("title")) || empty(str("description"))) {
                return Reply.fail(500, ERROR_GENERIC, "Dati della richiesta non validi");
            }
            Store.Project project = new Store.Project();
            project.projectId = mStore.nextId();
            project.userId = mMe.userId;
            project.title = str("title").trim();
            project.description = str("description").trim();
            project.phone = empty(str("phone")) || "null".equals(str("phone")) ? null : str("phone").trim();
            project.categoryId = category.categoryId;
            project.categoryName = category.value;
            project.subcategoryId = subcategory.subcategoryId;
            project.subcategoryName = subcategory.value;
            project.countryId = num("country_id");
            project.cityId = num("city_id");
            project.countryName = mStore.countryName(project.countryId);
            project.cityName = mStore.cityName(project.cityId);
            project.locationName = project.cityName + ", " + project.countryName;
            project.creditCost = category.creditCost;
            project.creationDate = new Date();
            project.expirationDate = new Date(project.creationDate.getTime() + mStore.seed.expirationDays * 86400000L);
            JsonArray answers = empty(str("answers")) ? new JsonArray() : GSON.fromJson(str("answers"), JsonArray.class);
            for (JsonElement item : answers) {
                JsonObject sent = item.getAsJsonObject();
                Store.Question question = mStore.question(sent.get("question_id").getAsInt());
                if (question == null) return Reply.fail(500, ERROR_GENERIC, "Domanda non valida");
                Store.Answer answer = new Store.Answer();
                answer.questionId = question.questionId;
                answer.questionName = question.value;
                answer.order = project.answers.size() + 1;
                for (JsonElement sentOption : sent.getAsJsonArray("options")) {
                    JsonObject option = sentOption.getAsJsonObject();
                    Store.AnswerOption chosen = new Store.AnswerOption();
                    chosen.optionId = option.get("option_id").getAsInt();
                    for (Store.Option known : question.options) {
                        if (known.optionId == chosen.optionId) chosen.optionName = known.value;
                    }
                    if (chosen.optionName == null) return Reply.fail(500, ERROR_GENERIC, "Risposta non valida");
                    chosen.value = option.has("value") && !option.get("value").isJsonNull() ? option.get("value").getAsString() : null;
                    answer.options.add(chosen);
                }
                project.answers.add(answer);
            }
            Multipart.Part file = mParts.get("file");
            if (file != null) {
                Store.Attachment attachment = new Store.Attachment();
                attachment.id = mStore.nextId();
                attachment.filename = file.filename;
                attachment.imageUrl = saveFile(file);
                project.attachments.add(attachment);
            }
            mStore.projects.add(project);
            for (Store.User pro : mStore.users) {
                if (pro.type == 1 && pro.nearProjectsEmail == 1 && pro.categories.contains(project.categoryId)) {
                    mail(pro.email, "Nuova richiesta: " + project.title, "Ciao " + pro.name + ",\n"
                            + "c'è una nuova richiesta di " + project.categoryName + " a " + project.locationName + ".\n");
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("project_id", project.projectId);
            return Reply.ok(OK, data);
        }

        private List<Store.Project> myProjects() {
            List<Store.Project> result = new ArrayList<>();
            for (Store.Project project : mStore.projects) {
                if (project.userId == mMe.userId) result.add(0, project);
            }
            return result;
        }

        private List<Store.Project> bidProjects() {
            List<Store.Project> result = new ArrayList<>();
            for (Store.Bid bid : mStore.bids) {
                if (bid.proId == mMe.userId) result.add(0, mStore.project(bid.projectId));
            }
            return result;
        }

        private Reply projectByUser(int id) {
            Store.Project project = mStore.project(id);
            if (project == null || project.userId != mMe.userId) return Reply.fail(404, ERROR_GENERIC, "Richiesta non trovata");
            return data("project", projectJson(project));
        }

        private Reply projectByPro(int id) {
            Store.Project project = mStore.project(id);
            if (project == null) return Reply.fail(404, ERROR_GENERIC, "Richiesta non trovata");
            return data("project", projectJson(project));
        }

        private Reply deleteProject(int id) {
            Store.Project project = mStore.project(id);
            if (project == null || project.userId != mMe.userId) return Reply.fail(404, ERROR_GENERIC, "Richiesta non trovata");
            if (project.status != 0) return Reply.fail(500, ERROR_GENERIC, "La richiesta non è più attiva");
            project.status = 1;
            return Reply.ok(OK, null);
        }

        /**
         * Active, unexpired projects in one of the pro's categories (or the one asked for) that the
         * pro has not answered yet, newest first, with the pro's categories for the filter.
         */
        private Reply openProjects() {
            int categoryId = 0;
            try {
                categoryId = Integer.parseInt(mQuery.getOrDefault("category_id", "0"));
            } catch (NumberFormatException ignored) {
            }
            JsonArray projects = new JsonArray();
            for (Store.Project project : mStore.projects) {
                boolean inCategory = categoryId == 0 ? mMe.categories.contains(project.categoryId) : project.categoryId == categoryId;
                if (inCategory && project.status == 0 && !expired(project) && project.userId != mMe.userId
                        && mStore.bid(project.projectId, mMe.userId) == null) {
                    projects.add(projectJson(project));
                }
            }
            JsonArray reversed = new JsonArray();
            for (int i = projects.size() - 1; i >= 0; i--) reversed.add(projects.get(i));
            JsonObject data = new JsonObject();
            data.add("projects", reversed);
            data.add("categories", categoriesJson(mMe));
            return Reply.ok(OK, data);
        }

        /**
         * Costs the project's credits, recorded as a payment of type 1. A pro invited to this
         * project earns the inviter the invite credits.
         */
        private Reply bid(int id) {
            Store.Project project = mStore.project(id);
            if (project == null) return Reply.fail(404, ERROR_GENERIC, "Richiesta non trovata");
            if (mMe.type != 1 || project.userId == mMe.userId) return Reply.fail(403, ERROR_GENERIC, "Solo un professionista può rispondere");
            if (project.status != 0 || expired(project)) return Reply.fail(500, ERROR_GENERIC, "La richiesta non è più attiva");
            if (mStore.bid(id, mMe.userId) != null) return Reply.fail(500, ERROR_GENERIC, "Hai già risposto a questa richiesta");
            if (mMe.credits < project.creditCost) return Reply.fail(500, ERROR_GENERIC, "Crediti insufficienti");
            Store.Bid bid = new Store.Bid();
            bid.bidId = mStore.nextId();
            bid.projectId = id;
            bid.proId = mMe.userId;
            bid.creationDate = new Date();
            mStore.bids.add(bid);
            mStore.payment(mMe, 1, project.title, -project.creditCost);
            for (Store.Invite invite : mStore.invites) {
                if (invite.projectId == id && !invite.rewarded && invite.email.equalsIgnoreCase(mMe.email)) {
                    invite.rewarded = true;
                    mStore.payment(mStore.user(invite.inviterId), 2, "Crediti omaggio per invito", mStore.seed.inviteCredits);
                }
            }
            Store.User owner = mStore.user(project.userId);
            mail(owner.email, "Nuova risposta alla tua richiesta", "Ciao " + owner.name + ",\n"
                    + mMe.name + " " + mMe.surname + " ha risposto alla tua richiesta \"" + project.title + "\".\n");
            JsonObject data = new JsonObject();
            data.addProperty("bid_id", bid.bidId);
            data.addProperty("credits", mMe.credits);
            return Reply.ok(OK, data);
        }

        /**
         * The bid when the caller owns its project; null otherwise.
         */
        private Store.Bid ownedBid(int id) {
            Store.Bid bid = mStore.bid(id);
            return bid != null && mStore.project(bid.projectId).userId == mMe.userId ? bid : null;
        }

        private Reply bidPro(int id) {
            Store.Bid bid = ownedBid(id);
            if (bid == null) return Reply.fail(404, ERROR_GENERIC, "Risposta non trovata");
            JsonObject data = new JsonObject();
            data.add("user", bidderJson(bid));
            return Reply.ok(OK, data);
        }

        private Reply assign(int id) {
            Store.Bid bid = ownedBid(id);
            if (bid == null) return Reply.fail(404, ERROR_GENERIC, "Risposta non trovata");
            Store.Project project = mStore.project(bid.projectId);
            if (project.status != 0) return Reply.fail(500, ERROR_GENERIC, "La richiesta non è più attiva");
            project.status = 2;
            bid.status = 1;
            Store.User pro = mStore.user(bid.proId);
            mail(pro.email, "Lavoro assegnato", "Ciao " + pro.name + ",\n"
                    + "la richiesta \"" + project.title + "\" ti è stata assegnata.\n");
            return Reply.ok(OK, null);
        }

        private Reply report() {
            Store.Project project = mStore.project(num("project_id"));
            if (project == null) return Reply.fail(404, ERROR_GENERIC, "Richiesta non trovata");
            if (empty(str("message"))) return Reply.fail(500, ERROR_GENERIC, "Messaggio mancante");
            Store.Report report = new Store.Report();
            report.projectId = project.projectId;
            report.userId = mMe.userId;
            report.message = str("message").trim();
            mStore.reports.add(report);
            System.out.println("[backend] segnalazione richiesta " + report.projectId + " da " + mMe.email + ": " + report.message);
            return Reply.ok(OK, null);
        }

        private Reply invite() {
            Store.Project project = mStore.project(num("project_id"));
            String email = str("email");
            if (project == null) return Reply.fail(404, ERROR_GENERIC, "Richiesta non trovata");
            if (empty(email) || !email.contains("@")) return Reply.fail(500, ERROR_GENERIC, "Email non valida");
            if (mStore.userByEmail(email) != null) return Reply.fail(400, 22, "L'utente è già registrato");
            for (Store.Invite invite : mStore.invites) {
                if (invite.projectId == project.projectId && invite.email.equalsIgnoreCase(email.trim())) {
                    return Reply.fail(400, 21, "Invito già inviato");
                }
            }
            Store.Invite invite = new Store.Invite();
            invite.projectId = project.projectId;
            invite.inviterId = mMe.userId;
            invite.email = email.trim().toLowerCase();
            mStore.invites.add(invite);
            mail(invite.email, "Un invito per te", "Ciao,\n" + mMe.name + " " + mMe.surname
                    + " ti ha invitato a rispondere alla richiesta \"" + project.title + "\" (" + project.categoryName
                    + ", " + project.locationName + ", n. " + project.projectId + ").\nRegistrati come professionista per rispondere.\n");
            return Reply.ok(OK, null);
        }

        // ---- chat

        /**
         * The bid when the caller is its customer or its pro; null otherwise.
         */
        private Store.Bid chatBid(int id) {
            Store.Bid bid = mStore.bid(id);
            return bid != null && (bid.proId == mMe.userId || mStore.project(bid.projectId).userId == mMe.userId) ? bid : null;
        }

        private Reply chatUsers(int id) {
            Store.Bid bid = chatBid(id);
            if (bid == null) return Reply.fail(404, ERROR_GENERIC, "Chat non trovata");
            JsonArray users = new JsonArray();
            for (Store.User user : new Store.User[] {mStore.user(mStore.project(bid.projectId).userId), mStore.user(bid.proId)}) {
                JsonObject json = new JsonObject();
                json.addProperty("user_id", user.userId);
                json.addProperty("name", user.name);
                json.addProperty("surname", user.surname);
                json.addProperty("profile_url", user.profileUrl);
                users.add(json);
            }
            return data("users", users);
        }

        /**
         * Writes chat/full/{bid}/messages/{message_id} in the database and counts the message as
         * unread for the other side.
         */
        private Reply chatSend(int id) {
            Store.Bid bid = chatBid(id);
            if (bid == null) return Reply.fail(404, ERROR_GENERIC, "Chat non trovata");
            if (empty(str("message"))) return Reply.fail(500, ERROR_GENERIC, "Messaggio vuoto");
            String messageId = empty(str("message_id")) ? "m" + hex(10) : str("message_id");
            Map<String, Object> message = new HashMap<>();
            message.put("user_id", mMe.userId);
            message.put("creation_date", System.currentTimeMillis());
            message.put("message", str("message"));
            FirebaseDatabase.getInstance().getReference().child("chat").child("full").child(String.valueOf(bid.bidId))
                    .child("messages").child(messageId).setValue(message);
            if (bid.proId == mMe.userId) {
                bid.userUnread++;
            } else {
                bid.proUnread++;
            }
            return Reply.ok(OK, null);
        }

        private Reply chatRead(int id) {
            Store.Bid bid = chatBid(id);
            if (bid == null) return Reply.fail(404, ERROR_GENERIC, "Chat non trovata");
            if (bid.proId == mMe.userId) {
                bid.proUnread = 0;
            } else {
                bid.userUnread = 0;
            }
            return Reply.ok(OK, null);
        }

        // ---- credits

        private Reply ephemeralKey() {
            if (mMe.stripeCustomer == null) mMe.stripeCustomer = "cus_" + hex(7);
            long created = System.currentTimeMillis() / 1000;
            JsonObject customer = new JsonObject();
            customer.addProperty("type", "customer");
            customer.addProperty("id", mMe.stripeCustomer);
            JsonArray associated = new JsonArray();
            associated.add(customer);
            JsonObject key = new JsonObject();
            key.addProperty("id", "ephkey_" + hex(12));
            key.addProperty("object", "ephemeral_key");
            key.add("associated_objects", associated);
            key.addProperty("created", created);
            key.addProperty("expires", created + 3600);
            key.addProperty("livemode", false);
            // The key and its secret are random text made here, unlike Stripe's ephemeral keys,
            // which the Stripe API issues when a backend asks for one.
            key.addProperty("secret", "ek_test_" + hex(24));
            return Reply.json(200, key);
        }

        private Reply paymentIntent() {
            Store.Product product = mStore.product(str("product_id"));
            if (product == null) return Reply.fail(500, ERROR_GENERIC, "Prodotto non trovato");
            PaymentIntent paymentIntent = StripeServer.createPaymentIntent(product.price, "eur");
            Store.Intent intent = new Store.Intent();
            intent.userId = mMe.userId;
            intent.productId = product.id;
            mStore.intents.put(paymentIntent.getId(), intent);
            JsonObject json = new JsonObject();
            json.addProperty("id", paymentIntent.getId());
            json.addProperty("client_secret", paymentIntent.getClientSecret());
            return Reply.json(200, json);
        }

        /**
         * Credits the product only for this user's unused intent that Stripe reports paid.
         */
        private Reply checkout() {
            String intentId = str("payment_intent_id");
            Store.Intent intent = intentId == null ? null : mStore.intents.get(intentId);
            if (intent == null || intent.userId != mMe.userId || !intent.productId.equals(str("product_id")) || intent.used) {
                return Reply.fail(500, ERROR_GENERIC, "Pagamento non valido");
            }
            PaymentIntent paymentIntent = StripeServer.retrievePaymentIntent(intentId);
            if (paymentIntent == null || paymentIntent.getStatus() != StripeIntent.Status.Succeeded) {
                return Reply.fail(500, ERROR_GENERIC, "Pagamento non completato");
            }
            intent.used = true;
            Store.Product product = mStore.product(intent.productId);
            mStore.payment(mMe, 0, "Acquisto crediti", product.credits);
            JsonObject data = new JsonObject();
            data.addProperty("credits", mMe.credits);
            return Reply.ok(OK, data);
        }
    }
}
