/*
 * Holds one server reply filled by Gson: an error flag and a message, plus whichever payload a
 * call carries, such as a user, an access token, lists of journals, news, libraries, case items or
 * notifications, or a book list. Keys missing from the JSON leave lists and strings null, the
 * boolean false and the ints 0, so callers check the field they expect.
 */
package com.obvaro.skyapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasicResponse {

    /**
     * With no annotation, Gson matches the keys "error" and "message" by field name.
     */
    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Read from the key "user" by field name.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @SerializedName("journal_types")
    private List<Journal> journalTypes;
    /**
     * No annotation here, so the JSON key is "journals" even though the accessors speak of journal
     * articles; renaming this field changes the key that is read.
     */
    private List<JournalArticle> journals;
    /**
     * This annotation applies to medicalNews below; the blank line does not detach it.
     */
    @SerializedName("medical_news")

    private List<MedicalNews> medicalNews;

    public List<Journal> getJournalTypes() {
        return journalTypes;
    }

    public void setJournalTypes(List<Journal> journalTypes) {
        this.journalTypes = journalTypes;
    }

    public List<JournalArticle> getJournalArticles() {
        return journals;
    }

    public void setJournalArticles(List<JournalArticle> journalArticles) {
        this.journals = journalArticles;
    }

    public List<MedicalNews> getMedicalNews() {
        return medicalNews;
    }

    public void setMedicalNews(List<MedicalNews> medicalNews) {
        this.medicalNews = medicalNews;
    }

    @SerializedName("library_types")
    private List<Library> libraryTypes;

    public List<Library> getLibraryTypes() {
        return libraryTypes;
    }

    public void setLibraryTypes(List<Library> libraryTypes) {
        this.libraryTypes = libraryTypes;
    }

    @SerializedName("libraries")
    private List<Ebook> libraries;

    public List<Ebook> getLibraries() {
        return libraries;
    }

    public void setLibraries(List<Ebook> libraries) {
        this.libraries = libraries;
    }

    /**
     * Read from "access_token"; null when the reply has none.
     */
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @SerializedName("case_discussions")
    private List<CaseDiscussion> caseDiscussions;
    /**
     * The key is "case_questionlist", not one derived from the field name.
     */
    @SerializedName("case_questionlist")
    private List<CaseQuestion> caseQuestions;

    public List<CaseDiscussion> getCaseDiscussions() {
        return caseDiscussions;
    }

    public void setCaseDiscussions(List<CaseDiscussion> caseDiscussions) {
        this.caseDiscussions = caseDiscussions;
    }

    public List<CaseQuestion> getCaseQuestions() {
        return caseQuestions;
    }

    public void setCaseQuestions(List<CaseQuestion> caseQuestions) {
        this.caseQuestions = caseQuestions;
    }
    @SerializedName("notificationlist")
    private List<Notificationlist> notificationlist;
    /**
     * Held as a String, so callers convert it before any arithmetic.
     */
    @SerializedName("unreadcount")
    private String unreadcount;

    public List<Notificationlist> getNotificationlist() {
        return notificationlist;
    }

    public void setNotificationlist(List<Notificationlist> notificationlist) {
        this.notificationlist = notificationlist;
    }

    public String getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(String unreadcount) {
        this.unreadcount = unreadcount;
    }
    /**
     * The "booklist" object carries its own bookrequested and displayrequestfromadmin, which are
     * read apart from the top-level ones below.
     */
    @SerializedName("booklist")
    private PhysicalBook physicalbooks;

    public PhysicalBook getPhysicalbooks() {
        return physicalbooks;
    }

    public void setPhysicalbooks(PhysicalBook physicalbooks) {
        this.physicalbooks = physicalbooks;
    }

    /**
     * Top-level flags; each stays 0 when the reply omits its key.
     */
    @SerializedName("bookrequested")
    private int bookrequested;
    @SerializedName("displayrequestfromadmin")
    private int displayrequestfromadmin;

    public int getBookrequested() {
        return bookrequested;}
    public void setBookrequested(int bookrequested) {
        this.bookrequested = bookrequested;
    }

    public int getDisplayrequestfromadmin() {
        return displayrequestfromadmin;
    }

    public void setDisplayrequestfromadmin(int displayrequestfromadmin) {
        this.displayrequestfromadmin = displayrequestfromadmin;
    }
}
