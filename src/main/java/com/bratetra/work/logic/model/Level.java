/*
 * Holds one puzzle level: fixed content (text, hint, answer, description, input type and extra)
 * plus the player's progress (locked, stars and errors). Every constructor chains into the
 * eight-argument one, which fills in the fields. Progress goes out through toJson under the keys
 * "stars" and "error" and comes back through fromJson. Loading saved progress also unlocks the
 * level.
 */
package com.bratetra.work.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Level {
    /**
     * Every constructor without an explicit type uses letter.
     */
    public enum InputType {
        digit, letter, letter_only_equals, phone
    }

    private String answer;
    /**
     * number holds the id passed to the constructors. errors grows through addError and is saved
     * by toJson.
     */
    int number, errors;
    /**
     * Only setLocked, fromJson and the constructors change this.
     */
    boolean locked = true;
    int stars = 0;
    String text;
    String hint;
    InputType inputType;
    String description;
    int extra;

    public Level(int id, InputType inputType, String text, String hint, String answer, String description) {
        this(id, true, inputType, text, hint, answer, description);
    }

    public Level(int id, String text, String hint, String answer, String description) {
        this(id, true, InputType.letter, text, hint, answer, description);
    }


    public Level(int id, boolean locked, String text, String hint, String answer, String description) {
        this(id, locked, InputType.letter, text, hint, answer, description);
    }


    public Level(int id, boolean locked, InputType inputType, String text, String hint, String answer, String description) {
        this(id, locked, inputType, text, hint, answer, description, 0);
    }
    /**
     * All other constructors end here. Omitted values default to locked = true, InputType.letter
     * and extra = 0.
     */
    public Level(int id, boolean locked, InputType inputType, String text, String hint, String answer, String description, int extra) {
        number = id;
        this.locked = locked;
        this.text = text;
        this.hint = hint;
        this.inputType = inputType;
        this.answer = answer;
        this.description = description;
        this.extra = extra;
    }

    /**
     * This form has no answer argument and stores an empty answer.
     */
    public Level(int id, String text, String hint, String description) {
        this(id, true, InputType.letter, text, hint, "", description);
    }

    public String getAnswer() {
        return answer;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    // Restores saved progress; a level with saved data is no longer locked
    public void fromJson(String strJsonData) {
        JSONObject jsonObjectData = null;
        try {
            jsonObjectData = new JSONObject(strJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        locked = false;
        // optInt returns 0 for a missing key, so older or partial data reads as no stars and no
        // errors.
        stars = jsonObjectData.optInt("stars", 0);
        errors = jsonObjectData.optInt("error", 0);
    }
    public void setLocked(boolean isLocked){
        this.locked = isLocked;
    }
    /**
     * Only stars and errors are written, not locked, because fromJson treats the presence of saved
     * data as unlocked.
     */
    public JSONObject toJson() {
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("stars", stars);
            jsonObjectData.put("error", errors);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectData;
    }


    public int getStars() {
        return stars;
    }

    public int getNumber() {
        return number;
    }

    public int getErrors() {
        return errors;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public void addError() {
        // The count is kept in memory and lasts only once toJson is saved.
        errors++;
    }

    public boolean isLocked() {
        return locked;
    }

    public InputType getInputType() {
        return inputType;
    }

    public String getDescription() {
        return description;
    }

    public int getExtra() {
        return extra;
    }

}
