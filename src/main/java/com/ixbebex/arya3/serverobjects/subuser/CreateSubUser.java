package com.ixbebex.arya3.serverobjects.subuser;

/**
 * The pages a new sub user may open, in the shape of the userViewAccess object of the
 * supervisor/add/user request: the same SubUserViews tree, with the same capitalised keys, that
 * supervisor/update/user sends for an existing sub user.
 */
public class CreateSubUser extends EditSubUser {
}
