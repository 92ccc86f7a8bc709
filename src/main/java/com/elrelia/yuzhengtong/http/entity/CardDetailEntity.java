/*
 * Holds the full data of one wallet card as plain fields with accessors, filled from the card
 * detail response. Its first six fields repeat those of CardEntity, the list row, and cardNumber,
 * expireTime, qrCode and descriptionUrl add what the detail screen shows.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * One card of the wallet (/api/user/card/{id}). An empty qrCode hides the "show" button and an
 * empty descriptionUrl hides the instructions.
 */
public class CardDetailEntity {

    public int id;
    public int cardType;
    public String cardName;
    public String cardBrief;
    public String cardBackgroundUrl;
    public String cardIconUrl;
    public String cardNumber;
    /**
     * Expiry as text from the server; no date parsing happens here.
     */
    public String expireTime;
    /**
     * QR content as text; this class builds no image from it.
     */
    public String qrCode;
    /**
     * Address of the card's instructions page.
     */
    public String descriptionUrl;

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

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }
}
