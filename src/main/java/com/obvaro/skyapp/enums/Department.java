package com.obvaro.skyapp.enums;

/**
 * Departments a student belongs to. The id is the server's department_id; 0 means none.
 */
public enum Department {
    CARDIOLOGY(1, "Cardiology"),
    ENDOCRINOLOGY(2, "Endocrinology");

    private int id;

    private String description;

    Department(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null for an id that matches no department.
     */
    public static Department getDepartmentById(int id) {
        for (Department department : values()) {
            if (department.id == id) {
                return department;
            }
        }
        return null;
    }
}
