// Stand-in for the backend's database: accounts, projects, bids, payments, invites and the seed
// catalogue (backend/seed.json), all in memory. Field names map to the API's snake_case names.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    static final class Seed {
        int welcomeCredits;
        int inviteCredits;
        int expirationDays;
        List<Category> categories;
        List<Question> questions;
        List<Product> products;
    }

    static final class Category {
        int categoryId;
        String value;
        int order;
        int creditCost;
        List<Subcategory> subcategories;
    }

    static final class Subcategory {
        int subcategoryId;
        String value;
        int order;
        int[] questionsIds;
    }

    static final class Question {
        int questionId;
        int type;
        String value;
        List<Option> options;
    }

    static final class Option {
        int optionId;
        int type;
        String value;
    }

    static final class Product {
        String id;
        String productSku;
        int credits;
        int price;
    }

    static final class User {
        int userId;
        int type;
        String name;
        String surname;
        String email;
        String phone;
        String company;
        String description;
        String websiteUrl;
        String linkedinUrl;
        String businessName;
        String taxCode;
        String vatInfo;
        String pecEmail;
        String feCode;
        String profileUrl;
        int countryId;
        int cityId;
        int credits;
        int verified;
        int nearProjectsEmail = 1;
        int nearProjectsPush = 1;
        Date creationDate;
        Date privacyPolicyDate;
        String token;
        String firebaseCustomToken;
        transient String password;
        transient String verificationCode;
        transient String instanceId;
        transient String os;
        transient String stripeCustomer;
        transient List<Integer> categories = new ArrayList<>();
        transient List<Payment> payments = new ArrayList<>();
    }

    static final class Payment {
        String title;
        int credits;
        Date creationDate;
        int type;
    }

    static final class Project {
        int projectId;
        int userId;
        String title;
        String description;
        String phone;
        int categoryId;
        int subcategoryId;
        String categoryName;
        String subcategoryName;
        int countryId;
        int cityId;
        String countryName;
        String cityName;
        String locationName;
        int creditCost;
        int status;
        Date creationDate;
        Date expirationDate;
        List<Answer> answers = new ArrayList<>();
        List<Attachment> attachments = new ArrayList<>();
    }

    static final class Answer {
        int questionId;
        String questionName;
        int order;
        List<AnswerOption> options = new ArrayList<>();
    }

    static final class AnswerOption {
        int optionId;
        String optionName;
        String value;
    }

    static final class Attachment {
        int id;
        String filename;
        String imageUrl;
    }

    static final class Bid {
        int bidId;
        int projectId;
        int proId;
        int status;
        int userUnread;
        int proUnread;
        Date creationDate;
    }

    static final class Invite {
        int projectId;
        int inviterId;
        String email;
        boolean rewarded;
    }

    static final class Report {
        int projectId;
        int userId;
        String message;
    }

    static final class Intent {
        int userId;
        String productId;
        boolean used;
    }

    static final class StoredFile {
        String type;
        byte[] data;
    }

    final Seed seed;
    final List<User> users = new ArrayList<>();
    final List<Project> projects = new ArrayList<>();
    final List<Bid> bids = new ArrayList<>();
    final List<Invite> invites = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, Intent> intents = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    private final Map<Integer, String> mCountries = new HashMap<>();
    private final Map<Integer, String> mCities = new HashMap<>();
    private int mLastId;

    Store(Gson gson) throws Exception {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        readPlaces(gson, "countries.json", "countries", mCountries);
        readPlaces(gson, "cities.json", "cities", mCities);
    }

    /**
     * The app's own raw data files, read from the working directory (the project root). Without
     * them, names fall back to the ids.
     */
    private static void readPlaces(Gson gson, String file, String key, Map<Integer, String> names) throws Exception {
        Path path = Paths.get("src/main/res/raw", file);
        if (!Files.exists(path)) {
            return;
        }
        JsonObject root = gson.fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), JsonObject.class);
        JsonArray items = root.getAsJsonArray(key);
        for (JsonElement item : items) {
            JsonObject place = item.getAsJsonObject();
            names.put(place.get("id").getAsInt(), place.get("name").getAsString());
        }
    }

    int nextId() {
        return ++mLastId;
    }

    String countryName(int id) {
        return mCountries.getOrDefault(id, String.valueOf(id));
    }

    String cityName(int id) {
        return mCities.getOrDefault(id, String.valueOf(id));
    }

    /**
     * The first item that matches, or null.
     */
    private static <T> T first(List<T> items, Predicate<T> match) {
        for (T item : items) {
            if (match.test(item)) {
                return item;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        return first(users, user -> user.email.equalsIgnoreCase(email == null ? "" : email.trim()));
    }

    User userByToken(String token) {
        return first(users, user -> user.token.equals(token));
    }

    User user(int id) {
        return first(users, user -> user.userId == id);
    }

    Project project(int id) {
        return first(projects, project -> project.projectId == id);
    }

    Bid bid(int id) {
        return first(bids, bid -> bid.bidId == id);
    }

    Bid bid(int projectId, int proId) {
        return first(bids, bid -> bid.projectId == projectId && bid.proId == proId);
    }

    List<Bid> bidsOf(int projectId) {
        List<Bid> result = new ArrayList<>();
        for (Bid bid : bids) {
            if (bid.projectId == projectId) {
                result.add(bid);
            }
        }
        return result;
    }

    Category category(int id) {
        return first(seed.categories, category -> category.categoryId == id);
    }

    Question question(int id) {
        return first(seed.questions, question -> question.questionId == id);
    }

    Product product(String id) {
        return first(seed.products, product -> product.id.equals(id));
    }

    /**
     * Adds (or, for a negative amount, takes) credits and records the movement in the history.
     */
    void payment(User user, int type, String title, int credits) {
        Payment payment = new Payment();
        payment.type = type;
        payment.title = title;
        payment.credits = Math.abs(credits);
        payment.creationDate = new Date();
        user.payments.add(0, payment);
        user.credits += credits;
    }
}
