/*
 * Holds one row of the card list: id, type, name, short text and two image addresses, with plain
 * getters and setters. The id is the value the card detail path takes, and CardDetailEntity
 * repeats these fields with more detail.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * A row of "my cards" (/api/user/card/list). Only cardType 1 opens a detail.
 */
public class CardEntity {

    public int id;
    public int cardType;
    public String cardName;
    public String cardBrief;
    public String cardBackgroundUrl;
    /**
     * Image addresses are passed on as the server sends them; nothing here checks or loads them.
     */
    public String cardIconUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardBrief() {
        return cardBrief;
    }

    public void setCardBrief(String cardBrief) {
        this.cardBrief = cardBrief;
    }

    public String getCardBackgroundUrl() {
        return cardBackgroundUrl;
    }

    public void setCardBackgroundUrl(String cardBackgroundUrl) {
        this.cardBackgroundUrl = cardBackgroundUrl;
    }

    public String getCardIconUrl() {
        return cardIconUrl;
    }

    public void setCardIconUrl(String cardIconUrl) {
        this.cardIconUrl = cardIconUrl;
    }
}
