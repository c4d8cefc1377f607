/*
 * Builds a bordered login form panel in a three-column GridBagLayout: labels in column 0, inputs
 * in column 1 and buttons in column 2. One GridBagConstraints object is reused for every add, with
 * only the fields that change reset before each component. Login hides the panel itself; no
 * listener is attached to Cancel, and nothing reads the fields.
 */
package com.lanlania.effect;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginWindow extends JPanel {
    public LoginWindow() {
        setOpaque(true);
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createLineBorder(Color.black));

        GridBagConstraints gbc = new GridBagConstraints();
        // GridBagLayout stores its own copy of the constraints at each add, so later edits to gbc
        // don't move components already added, but any field left unchanged carries over to the
        // next add.
        gbc.insets = new Insets(4, 10, 4, 10);

        JLabel userNameLabel = new JLabel("User:");
        JTextField userNameTF = new JTextField();
        userNameLabel.setLabelFor(userNameTF);

        JLabel passwordLabel = new JLabel("Password:");
        // Declared as JTextField but created as a JPasswordField, so typed characters are masked;
        // code that checks the runtime type still sees a password field.
        JTextField passwordTF = new JPasswordField();
        passwordLabel.setLabelFor(passwordTF);

        JLabel roleLabel = new JLabel("Role:");
        JComboBox roleComboBox = new JComboBox(new Object[] {"Ifra Demo Role", "Ifra Test Role"});
        roleLabel.setLabelFor(roleComboBox);

        JButton cancelButton = new JButton("Cancel");
        JButton loginButton = new JButton("Login");
        loginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // setVisible here is called on the enclosing LoginWindow panel, not on any frame.
                setVisible(false);
            }
        });
        // Column 0 holds the three labels, left-aligned in rows 0 to 2.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(userNameLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(passwordLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(roleLabel, gbc);

        gbc.anchor = GridBagConstraints.CENTER;
        // The inputs stretch to the width of column 1; anchor goes back to CENTER so the anchor
        // set for the labels doesn't apply.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(userNameTF, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(passwordTF, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        add(roleComboBox, gbc);

        // The buttons keep their preferred size; Login sits beside the password row and Cancel
        // beside the role row, so row 0 of column 2 stays empty.
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        gbc.gridy = 1;
        add(loginButton, gbc);
        gbc.gridx = 2;
        gbc.gridy = 2;
        add(cancelButton, gbc);

    }
}
