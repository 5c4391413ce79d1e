package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Holds tax and currency conversion ratios, all carried as floats.
 */
public class ConfigurationPacket extends SystemPacket {
    public float taxRate;               // tỷ lệ phần trăm . VD: 8% thì lưu là 0.08
    public float specialTaxRate;        // tỷ lệ đặc biệt
    public float goldToCardRatio;       // Tỷ lệ từ gold quy đổi sang card
    public float cardToGoldRatio;       // Tỉ lệ từ card quy đổi sang gold
    public float xuToGoldRatio;         //tỷ lệ đổi Xu ra gold
    public ConfigurationPacket() {
        super(CONFIGURATION_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        // The five rates are read in declaration order and build appends them in the same
        // sequence. A rate of 8% travels as 0.08.
        taxRate = token.getNextFloat();
        specialTaxRate = token.getNextFloat();
        goldToCardRatio = token.getNextFloat();
        cardToGoldRatio = token.getNextFloat();
        xuToGoldRatio = token.getNextFloat();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(taxRate)
                .append(specialTaxRate)
                .append(goldToCardRatio)
                .append(cardToGoldRatio)
                .append(xuToGoldRatio);
    }
}
