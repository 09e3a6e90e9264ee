/*
 * Wraps the "booklist" object of a reply: a list of books plus two int flags,
 * displayrequestfromadmin and bookrequested. Gson can fill it, map can build it from a raw map, or
 * it can be parcelled, in which case the book list travels as Serializable elements.
 */
package com.obvaro.skyapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PhysicalBook implements Parcelable {

    /**
     * No annotation, so the key is "books"; null when absent, and map never sets it.
     */
    private List<Books> books;
    /**
     * Both flags also exist on each Books entry and on BasicResponse; each copy is read on its
     * own.
     */
    @SerializedName("displayrequestfromadmin")
    private int displayrequestfromadmin;
    @SerializedName("bookrequested")
    private int bookrequested;

    public int getBookrequested() {
        return bookrequested;
    }

    public void setBookrequested(int bookrequested) {
        this.bookrequested = bookrequested;
    }
    public int getDisplayrequestfromadmin() {
        return displayrequestfromadmin;
    }

    public void setDisplayrequestfromadmin(int displayrequestfromadmin) {
        this.displayrequestfromadmin = displayrequestfromadmin;
    }


    public List<Books> getBooks() {
        return books;
    }

    public void setBooks(List<Books> books) {
        this.books = books;
    }

    /**
     * Gson fills each book by field name as spelled, so the keys "Author" and "Edition" are
     * capitalized while "bookName" is not. Serializable, so that writeList can parcel the books.
     */
    public static class Books implements Serializable {
        /**
         * Per-book copies of the container flags; Gson matches these by field name.
         */
        private int displayrequestfromadmin;
        private int bookrequested;
        private String Author;
        private String Edition;
        private String bookName;



        public int getDisplayrequestfromadmin() {
            return displayrequestfromadmin;
        }

        public void setDisplayrequestfromadmin(int displayrequestfromadmin) {
            this.displayrequestfromadmin = displayrequestfromadmin;
        }



        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String author) {
            Author = author;
        }

        public String getEdition() {
            return Edition;
        }

        public void setEdition(String edition) {
            Edition = edition;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public int getBookrequested() {
            return bookrequested;
        }

        public void setBookrequested(int bookrequested) {
            this.bookrequested = bookrequested;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is books, then the admin flag, then bookrequested; the Parcel constructor
        // reads the same sequence.
        dest.writeList (this.books);
        dest.writeInt(this.displayrequestfromadmin);
        dest.writeInt(this.bookrequested);
    }

    public PhysicalBook(Parcel in) {
        // Books' class loader lets the parcel resolve the Serializable book entries; readArrayList
        // returns an ArrayList.
        this.books = in.readArrayList (Books.class.getClassLoader ());
        this.displayrequestfromadmin = in.readInt();
        this.bookrequested = in.readInt();
    }

    /**
     * Leaves books null and both flags 0; map starts from it.
     */
    public PhysicalBook() {
    }

    /**
     * Rebuilds PhysicalBook instances and arrays from a Parcel.
     */
    public static final Creator<PhysicalBook> CREATOR = new Creator<PhysicalBook>() {
        @Override
        public PhysicalBook createFromParcel(Parcel source) {
            return new PhysicalBook(source);
        }

        @Override
        public PhysicalBook[] newArray(int size) {
            return new PhysicalBook[size];
        }
    };


    /**
     * Reads only the two flags; books stays null. Each value must be an Integer: a missing key
     * fails when the null is unboxed, and a Long or a Double fails the cast.
     */
    public static PhysicalBook map(Map map ) {

        PhysicalBook physicalBook = new PhysicalBook();

        physicalBook.setDisplayrequestfromadmin((Integer) map.get("displayrequestfromadmin"));
        physicalBook.setBookrequested((Integer) map.get("bookrequested"));

        return physicalBook;
    }

}
